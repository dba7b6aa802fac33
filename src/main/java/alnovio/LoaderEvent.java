/*
 * Event for language loading, with macro type 2, carrying progress counts plus either a Language
 * or a message string, depending on which constructor built it.
 */
package alnovio;

public class LoaderEvent extends Event
{
	public int progress, total;
	public Language data;
	public String message;

	@Override
	public Enum getType()
	{
		return this.getType13();
	}

	public LoaderEvent(LoaderEventType type, Language dataTypeJson)
	{
		super(type);
		data = dataTypeJson;
	}

	public LoaderEvent(LoaderEventType type, String json)
	{
		super(type);
		this.message = json;
	}

	@Override
	public int getMacroType2()
	{
		return 2;
	}

	public LoaderEventType getType13()
	{
		// Casts the inherited type field, which is always a LoaderEventType when set by these
		// constructors.
		return (LoaderEventType) type;
	}
}
