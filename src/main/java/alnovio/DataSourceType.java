package alnovio;

//where the SafeMediaPlayer takes its data from: an application raw resource or a file.
public enum DataSourceType {
	FILE,
	RAW,
}
