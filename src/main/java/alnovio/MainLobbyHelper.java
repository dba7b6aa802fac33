/*
 * Click handler for the lobby's dynamic links. It keeps its fragment and link in fields typed as
 * MainLobbyFragment.
 */
package alnovio;

public class MainLobbyHelper extends DynamicButtonClickListener {

	public MainLobbyHelper(MainLobbyFragment controller,DynamicLink item) {
		super(controller,item);
		owner = controller;
		this.item = item;
	}
	
	final MainLobbyFragment owner;
	DynamicLink item;

}
