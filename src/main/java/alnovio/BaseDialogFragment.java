/*
 * Base for dialog fragments that show without a title, cannot be cancelled and receive service
 * messages only while resumed. onResume registers the fragment with the hosting BaseActivity and
 * onPause removes it. Between those calls, handle routes connection errors, raw server messages
 * and connection notices to three hooks that do nothing unless a subclass overrides them.
 */
package alnovio;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

import com.telletia.infra.activities.base.BaseActivity;

public abstract class BaseDialogFragment extends DialogFragment implements ResultHandler
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		setStyle(STYLE_NO_TITLE, LayoutIds2.layoutB);
		setCancelable(false);
	}

	@Override
	public void onResume() {

		super.onResume();
		applyDialogLayout();

		// The cast assumes the host is a BaseActivity; any other host activity throws
		// ClassCastException here.
		BaseActivity baseActivity = (BaseActivity) getActivity();
		baseActivity.registerListener(this);
	}	

	protected void applyDialogLayout()
	{
		Dialog dialo = this.getDialog();
        if ( dialo != null )
        {
            final Window window = dialo.getWindow();
            // The values -1 and -2 are the ViewGroup.LayoutParams constants MATCH_PARENT and
            // WRAP_CONTENT, so the window fills the width and its height fits the content.
            window.setLayout(-1, -2);
            dialo.setCanceledOnTouchOutside(false);
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((BaseActivity)this.getActivity()).removeListener( this );
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	protected abstract void initViews(View view);
	
	@Override
	public void handle(ServiceMessage type, Message2 message) {

		switch (type)
		{
			case SM_CONNECTION_ERROR:
			{
				handleResult( ( (ConnectionErrorMessage) message).getError() );
				break;
			}
			case SM_RAW_SERVER_MESSAGE:
			{
				handleMessage ( ( (RawServerMessage) message).getMessage() );
				break;
			}
	        case SM_CONNECTED:
	            {
	                handleLogin((ConnectedMessage)message);
	            }
	        default:
	            break;
		}
	}
	
	protected void handleMessage( Message2 message3 ) 
	{
	}

	protected void handleResult(ConnectionError error) 
	{
	}
	
	protected void handleLogin(ConnectedMessage m)
    {
    }
}
