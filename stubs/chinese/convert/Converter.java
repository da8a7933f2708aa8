// Stand-in for the Chinese script converter library (not served by any registry): one conversion, done by opencc4j.
package chinese.convert;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.github.houbb.opencc4j.util.ZhTwConverterUtil;

import chinese.convert.types.ConversionType;

public class Converter {
    public final ConversionType type;

    public Converter(ConversionType type) {
        this.type = type;
    }

    /** The text in the target script; null stays null. */
    public String convert(String text) {
        if (text == null) {
            return null;
        }
        switch (type) {
            case SIMPLE_TO_HONGKONG:
                return ZhConverterUtil.toTraditional(text);
            case SIMPLE_TO_TAIWAN:
                return ZhTwConverterUtil.toTraditional(text);
            case HONGKONG_TO_SIMPLE:
                return ZhConverterUtil.toSimple(text);
            case TAIWAN_TO_SIMPLE:
            default:
                return ZhTwConverterUtil.toSimple(text);
        }
    }
}
