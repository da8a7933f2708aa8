// Stand-in for the Chinese script converter library (not served by any registry): the conversions the app asks for.
package chinese.convert.types;

/**
 * Script conversions. There is no Hong Kong dictionary in opencc4j, so the Hong Kong ones use the
 * generic traditional forms; TAIWAN_TO_SIMPLE also turns Taiwan phrases into mainland ones.
 */
public enum ConversionType {
    SIMPLE_TO_HONGKONG,
    SIMPLE_TO_TAIWAN,
    HONGKONG_TO_SIMPLE,
    TAIWAN_TO_SIMPLE
}
