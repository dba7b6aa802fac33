/*
 * Listener that logs each event and passes only macro-type-6 events to the fragment's onEvent3;
 * BaseFragment registers it for the back key.
 */
package alnovio;

class FragmentEventForwarder implements FragmentEventListener{

	 final BaseFragment fragment;
	        
	        FragmentEventForwarder(BaseFragment fragment){
	        	this.fragment=fragment;
	        }

			@Override
			public void onEvent(Event event ){
				
            	AppLog.log(this, "FragmentListener recieved event ," ,event );

        		switch( event.getMacroType2() ) {
        		case 6:
        			fragment.onEvent3( event);
        			
        			break;
        		}
        		
			}

        }
