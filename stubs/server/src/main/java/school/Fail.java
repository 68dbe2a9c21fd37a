package school;

/** A call that cannot be served: the reply carries only this resCode (the app's BaseRes code table). */
public class Fail extends RuntimeException {
	public final String code;

	public Fail(String code) {
		super(code, null, false, false);
		this.code = code;
	}
}
