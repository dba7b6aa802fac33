/*
 * Kinds of view events carried by ViewEvent, such as click and dispose.
 */
package alnovio;

public enum  ViewEventType {

	 	CLICK,
	    ENTER_FRAME,
	    FINISHED,
	    GETTING_DATA,
	   INITLIZED, 
	   SCHEDULE, 
	   SIZE_CHANGED, 
	   DISPOSE, 
	   CHANGED;
    
	private ViewEventType(){
    	
    } 

    
	
}
