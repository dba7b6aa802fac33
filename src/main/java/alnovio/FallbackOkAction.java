/*
 * Runs when the fallback popup's OK is pressed; if resumeOnOk is set it calls the scene's
 * requestSpinResult, then returns false.
 */
package alnovio;

class FallbackOkAction extends Signal2
{
	private final boolean resumeOnOk;
	final MiniGameScene2 scene;
	
	FallbackOkAction(MiniGameScene2 scene, boolean resume)
	{
		this.scene = scene;
        resumeOnOk = resume;
	}
	
	@Override
    protected boolean execute()
    {
    	if (resumeOnOk)
    		scene.requestSpinResult();
    	
    	return false;
    }
}
