/*
 * A body tag that evaluates its body as many times as its times attribute says, counting down one
 * field shared by both callbacks.
 */
package example.tags;

import javax.servlet.jsp.tagext.BodyTagSupport;

import net.ixnerex.tldbuilder.annotations.TaglibAttribute;
import net.ixnerex.tldbuilder.annotations.TaglibTag;

/**
 * Evaluates its body a given number of times.
 */
public class RepeatTag extends BodyTagSupport {
	private int left;

	@TaglibTag(shortName = "repeat", description = "Repeats its body")
	public RepeatTag() {
	}

	@TaglibAttribute(name = "times", required = true)
	public void setCount(int count) {
		this.left = count;
	}

	public int doStartTag() {
		// The decrement comes after the check. With times 2, start sees 2 and includes the body,
		// after-body sees 1 and repeats, then sees 0 and stops. Zero or a negative value skips the
		// body.
		return left-- > 0 ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	public int doAfterBody() {
		return left-- > 0 ? EVAL_BODY_AGAIN : SKIP_BODY;
	}
}
