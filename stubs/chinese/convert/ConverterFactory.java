// Stand-in for the Chinese script converter library (not served by any registry): gives the converter of each conversion.
package chinese.convert;

import java.util.EnumMap;
import java.util.Map;

import chinese.convert.types.ConversionType;

public class ConverterFactory {
    private static final ConverterFactory instance = new ConverterFactory();

    private final Map<ConversionType, Converter> converters = new EnumMap<>(ConversionType.class);

    public static ConverterFactory getInstance() {
        return instance;
    }

    public synchronized Converter get(ConversionType type) {
        Converter converter = converters.get(type);
        if (converter == null) {
            converter = new Converter(type);
            converters.put(type, converter);
        }
        return converter;
    }
}
