/*
 * compare casts both arguments to FileDownloadTask, so any other object causes a
 * ClassCastException.
 */
package alnovio;

import java.util.Comparator;

/**
 * Orders download tasks by the priority of their requests.
 */

class DownloadTaskComparator implements Comparator
{

	final ConnectionPool owner;

	@Override
	public int compare(Object object1, Object object2)
	{
		return comparePriority((FileDownloadTask) object1, (FileDownloadTask) object2);
	}

	public int comparePriority(FileDownloadTask jobStarter1, FileDownloadTask jobStarter2)
	{
		// Explicit comparisons avoid the int overflow that subtraction could cause; priorities 1
		// and 3 give -1, and equal priorities give 0.
		return jobStarter1.request.priority < jobStarter2.request.priority ? -1 : (jobStarter1.request.priority > jobStarter2.request.priority ? 1 : 0);
	}

	DownloadTaskComparator(ConnectionPool poolOwner)
	{
		owner = poolOwner;
	}
}
