/*
 * Parses groups of board points from a message: a group count under the prefix's ".~Count" key,
 * then one string per group holding comma-separated x_y pairs.
 */
package alnovio;

import android.graphics.Point;

public class BoardPositions extends Message2 {
	public int groupCount;
	public Point[][] pointGroups;

	public BoardPositions(ProtocolMessage message, String prefix) {
		groupCount = message.getInt(prefix + "." + "~Count", true);

		// With a count of zero, pointGroups stays null.
		if (groupCount > 0) {
			pointGroups = new Point[groupCount][];

			for (int i=0; i < groupCount; i++) {
				// Group i is read from the prefix plus i with no dot, so "3_4,10_2" yields the
				// points (3,4) and (10,2).
				String[] stringPoints = message.getString(prefix + i, true).split(",");

				Point pointsArray[] = new Point[stringPoints.length];
				pointGroups[i] = pointsArray;

				for (int j=0; j < stringPoints.length; j++) {
					String[] stringCoordinates = stringPoints[j].split("_");

					Point point = new Point(Integer.valueOf(stringCoordinates[0]), Integer.valueOf(stringCoordinates[1]));
					pointGroups[i][j] = point;
				}
			}
		}
	}

	@Override
	protected BillingEventType defaultType() {
		return null;
	}
}
