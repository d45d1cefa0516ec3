/*
 * Applies a fixed typeface to text, for drawing and for measuring alike, and fakes bold or italic
 * when the text's earlier style asks for one the new typeface lacks.
 */
package landetix.livegpsnavigation;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontType extends TypefaceSpan {

	private final Typeface typeface;

	public FontType(String family, Typeface type) {
		super(family);
		this.typeface = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds, this.typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, this.typeface);
	}

	private static void applyTypeface(Paint paint, Typeface tf) {
		int oldStyle;

		Typeface old = paint.getTypeface();
		if (old == null) {
			oldStyle = 0;
		} else {
			oldStyle = old.getStyle();
		}
		// These are the style bits the old typeface had but tf lacks. For example, old BOLD_ITALIC
		// with a NORMAL tf leaves both bits set, so fake bold and a -0.25 skew are applied.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(tf);
	}
}
