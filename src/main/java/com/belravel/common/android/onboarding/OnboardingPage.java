/*
 * Parses one Page node of the legacy feed into public fields. The action attribute is mapped to a
 * PageActionType, which the settings checker and the action factory switch on.
 */
package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Locale;

/**
 * One page of the legacy onboarding flow: its texts and image, and the action its positive
 * button runs (ask for a permission, turn on push, open a url, go on, end the flow).
 */
public class OnboardingPage implements Serializable {

    public enum PageActionType {
        NONE, NEXT_PAGE, END_ONBOARDING, PUSH, LOCATION, MICROPHONE, BEACON, GIMBAL, URL;

        /** The action named by the string (case ignored); NONE for anything else. */
        public static PageActionType fromString(String value) {
            if (value == null) return NONE;
            try {
                // Locale.US keeps the casing independent of the device language, which could
                // otherwise turn location into a form that no constant matches. " push " gives
                // PUSH, and "sms" gives NONE.
                return valueOf(value.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return NONE;
            }
        }
    }

    public String id = "";
    public PageActionType action = PageActionType.NONE;
    public String title;
    public String description;
    public String instructions;
    public String imageUrl;
    public String actionButtonTitle;
    public String skipButtonTitle;
    public String termsTitle;
    public String termsLink;
    public String url;

    public OnboardingPage(Node node) {
        // A null node keeps the defaults, an empty id and NONE, so id is never null.
        if (node == null) return;
        String nodeId = node.getAttributeWithName("id");
        id = nodeId == null ? "" : nodeId;
        action = PageActionType.fromString(node.getAttributeWithName("action"));
        title = node.getTextForChild("Title");
        description = node.getTextForChild("Description");
        instructions = node.getTextForChild("Instructions");
        imageUrl = node.getTextForChild("ImageUrl");
        actionButtonTitle = node.getTextForChild("ActionButtonTitle");
        skipButtonTitle = node.getTextForChild("SkipButtonTitle");
        termsTitle = node.getTextForChild("TermsTitle");
        termsLink = node.getTextForChild("TermsLink");
        url = node.getTextForChild("Url");
    }
}
