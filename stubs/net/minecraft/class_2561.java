// Stand-in for the game's chat text (class_2561): plain text and what is appended to it; the
// formatting is not kept.
package net.minecraft;

public class class_2561 {

    private final StringBuilder text;

    private class_2561(String text) {
        this.text = new StringBuilder(text);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public class_2561 method_10852(class_2561 sibling) {
        text.append(sibling.getString());
        return this;
    }

    public class_2561 method_27695(class_124... formats) {
        return this;
    }

    public class_2561 method_27692(class_124 format) {
        return this;
    }

    public String getString() {
        return text.toString();
    }
}
