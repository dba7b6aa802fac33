/*
 * Base for "GetList" queries, where each subclass names its list through getListKey. A negative
 * index, count or list code, such as the -1 the no-argument form passes, is left out.
 */
package alnovio;

public abstract class GetListRequest extends BaseProtocolRequest {

	public GetListRequest(int startIndex, int count, int listCode) {
		// These overridable calls run inside the constructor, before any subclass field is
		// initialised, so overrides must not read subclass fields.
		if (includesSession()) {
			putEntry(new NameParameter(getListKey()));
		}
		
		if (startIndex >= 0) {
			putEntry(new StartIndexParameter(startIndex));
		}
		
		if (count >= 0) {
			putEntry(new CountParameter(count));
		}
		
		if (listCode >= 0) {
			putEntry(new ListCodeParameter(listCode));
		}
		
	}
	
	public GetListRequest() {
		this(-1, -1, -1);
	}

	@Override
	public String getRequestTypeName() {
		return "GetList";
	}

	protected boolean includesSession() {
		return true;
	}

	protected abstract String getListKey();
}
