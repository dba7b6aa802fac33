package alnovio;

public class ValueHolder {
	ValueSource source;
	ValueTarget target;
	String label;
}
