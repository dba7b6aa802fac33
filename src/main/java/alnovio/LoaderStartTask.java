/*
 * Runnable that rebuilds the fragment's menu buttons through its link loader.
 */
package alnovio;

class LoaderStartTask implements Runnable{
	
	final DynamicLinksFragment screen;
	
	LoaderStartTask(DynamicLinksFragment screen){
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.linkLoader.setMenuButtons2();
	}
}
