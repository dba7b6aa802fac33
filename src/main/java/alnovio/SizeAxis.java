package alnovio;

/**
* Represents the axis by which scaling is done.
*/
public enum SizeAxis
{
	HEIGHT, WIDTH
}
