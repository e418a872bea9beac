package com.jallaria.flamevpn.google;

/**
 * Style of a TemplateView. The screens build it with no options, so the template keeps the look
 * of its layout.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
