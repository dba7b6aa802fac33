/*
 * Single touch kind, TOUCH_EVENT, carried by TouchEvent.
 */
package alnovio;

 public enum TouchType {

  
     TOUCH_EVENT;
  
     private TouchType() {
     }
 }
