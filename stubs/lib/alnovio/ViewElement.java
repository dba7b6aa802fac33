// Stand-in for libGDX's FileHandle as the asset loader code names it: a file or asset the loaders read.
// It is a real com.badlogic.gdx.files.FileHandle, so read() and the rest do libGDX's work.
package alnovio;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;

public class ViewElement extends FileHandle {

	public ViewElement(String fileName, FileType type) {
		super(fileName, type);
	}
}
