/*
 * Pairs a vertex buffer with an index buffer and tracks meshes in a static map keyed by libGDX
 * Application. invalidateAll can then invalidate the buffers of every mesh listed for one
 * application. dispose removes the mesh from the current app's list before disposing both buffers.
 */
package alnovio;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

/**
 * Mesh whose buffers are tracked per application so they can be invalidated together.
 */
public class ManagedMesh implements DisposableResource {
	/**
	 * One list per application is shared across all meshes; the plain HashMap has no locking.
	 */
	final static Map<Application, Array<ManagedMesh>>	instances	= new HashMap<Application, Array<ManagedMesh>>();

	VertexBuffer						mesh;
	IndexBuffer							indices;

	@Override
	public void dispose() {
		if (ManagedMesh.instances.get(Gdx.app) != null) {
			// Passing true makes removeValue compare by reference rather than by equals.
			ManagedMesh.instances.get(Gdx.app).removeValue(this, true);
		}
		mesh.dispose();
		indices.dispose();
	}

	public static void invalidateAll(Application app) {
		Array<ManagedMesh> meshes = ManagedMesh.instances.get(app);
		if (meshes != null) {
			for (int i = 0; i < meshes.size; i++) {
				meshes.get(i).mesh.invalidate();
				meshes.get(i).indices.invalidate();
			}
		}
	}

	public static void removeInstance(Application app) {
		// The app's list is dropped without disposing or invalidating its meshes.
		instances.remove(app);
	}

	public static String describeInstances() {
		StringBuilder sb = new StringBuilder();
		sb.append("Managed meshes/app: { ");
		// Appends one mesh count per application in HashMap order. For example, two apps holding 3
		// and 5 meshes give "Managed meshes/app: { 3 5 }", in either order.
		for (Application app : instances.keySet()) {
			sb.append(instances.get(app).size);
			sb.append(" ");
		}
		sb.append("}");
		return sb.toString();
	}
}
