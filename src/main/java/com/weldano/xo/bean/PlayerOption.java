/*
 * Describes one player setting offered as a list of choices, tagged with a type string from the
 * constants below. Each choice is an Option holding its position, display name, an untyped value
 * used internally and a selected flag. defaultOption is an int kept beside the list and is not
 * checked against it here.
 */
package com.weldano.xo.bean;

import java.io.Serializable;
import java.util.List;

public class PlayerOption {
    public String type; //选项类型，分辨率选项、解码选项等
    public String prompt; //提示词
    public int defaultOption; //默认选中项
    public List<Option> options; //支持的选项列表

    /**
     * Only Option implements Serializable and the enclosing class does not; an Option serializes
     * only if the Object in value is itself serializable.
     */
    public static class Option implements Serializable{
        private int index; //索引
        private String type;
        private String name; //显示的名字
        private Object value; //内部处理时的值
        private boolean selected;

        public Option(String type, String name, int index, Object value, boolean selected) {
            this.type = type;
            this.name = name;
            this.index = index;
            this.value = value;
            this.selected = selected;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

    /**
     * Values meant for type; nothing in this class checks that type is one of them.
     */
    public static final String RESOLUTION = "resolution";
    public static final String TRACK = "track";
    public static final String SPEED = "speed";
    public static final String DECODE = "decode";

    /**
     * Takes prompt before type, the reverse of the field order, so swapping the two String
     * arguments still compiles and stores them in the wrong fields.
     */
    public PlayerOption(String prompt,String type,  int defaultOption, List<Option> options) {
        this.type = type;
        this.prompt=prompt;
        this.defaultOption = defaultOption;
        this.options = options;
    }

    public int getDefaultOption() {
        return defaultOption;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list change this
     * setting.
     */
    public List<Option> getOptionList() {
        return options;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getType() {
        return type;
    }

    public void setDefaultOption(int defaultOption) {
        this.defaultOption = defaultOption;
    }

    public void setOptionList(List<Option> options) {
        this.options = options;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setType(String type) {
        this.type = type;
    }
}
