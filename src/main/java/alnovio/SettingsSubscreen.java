/*
 * A ListViewHolder subtype that declares no members of its own.
 */
package alnovio;

public class SettingsSubscreen extends ListViewHolder
{
    
}
