// Stand-in for the conversion data of Google's AdWords conversion tracking SDK, handed from the reporter
// to the ping sender. The code only passes it along.
package alnovio;

public class ConversionPayload {
}
