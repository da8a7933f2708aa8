// Stand-in for the Chinese script converter library (not served by any registry): loads the dictionaries of the given conversions ahead of use.
package chinese.convert;

import chinese.convert.types.ConversionType;

public class ConverterInitTask implements Runnable {
    private final ConversionType[] types;

    public ConverterInitTask(ConversionType[] types) {
        this.types = types;
    }

    @Override
    public void run() {
        for (ConversionType type : types) {
            // The first conversion reads opencc4j's dictionaries
            ConverterFactory.getInstance().get(type).convert("中文");
        }
    }
}
