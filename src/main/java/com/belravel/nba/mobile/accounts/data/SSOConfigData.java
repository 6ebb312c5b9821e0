/*
 * Parses the SSO config tree once, in the constructor, into plain public fields: the Config flags,
 * the list of accounts, and maps of features, promos and workflows. Each of these is built by a
 * nested class from its own element. Lookups such as getAuthAccount and Workflow.getStepConfig
 * return empty objects instead of null when nothing matches. All the types implement Serializable,
 * so parts such as a Workflow can travel in an Intent extra, as the registration screen does.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The sign-in configuration that BelravelAccountManager loads: the accounts the app can sign in
 * with, which accounts each feature needs, each feature's landing page (promo) and the sign-in
 * workflows with their steps. Every part reads missing values as empty, so an object built from an
 * empty Node holds the defaults.
 *
 * <pre>
 * &lt;SSOConfig&gt;
 *   &lt;Config&gt;&lt;SSOv2Disabled&gt;false&lt;/SSOv2Disabled&gt;&lt;SegmentationTokenEnabled&gt;..&lt;/Config&gt;
 *   &lt;Account type="FACEBOOK"&gt;&lt;Permission&gt;email&lt;/Permission&gt;&lt;/Account&gt;
 *   &lt;Feature key="SETTINGS"&gt;&lt;Required type=".."/&gt;&lt;Optional type=".."/&gt;&lt;/Feature&gt;
 *   &lt;Promo key="SETTINGS" type="BUTTONS"&gt;&lt;Title&gt;..&lt;PageTitle textColor=".."&gt;..&lt;Button type=".." ../&gt;&lt;/Promo&gt;
 *   &lt;Workflow type="BELRAVEL_LOGIN" disableYCCredentials="false" linkAccounts="true"&gt;
 *     &lt;Step name="login"&gt;&lt;Title/&gt;&lt;Description/&gt;&lt;ExtraData&gt;{json}&lt;/ExtraData&gt;&lt;Button key="register" label=".." url=".."/&gt;&lt;/Step&gt;
 *   &lt;/Workflow&gt;
 * &lt;/SSOConfig&gt;
 * </pre>
 */
public class SSOConfigData implements Serializable {

    /**
     * Checked when a serialized copy is read back; a mismatch makes the read fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A missing Config element leaves this true, because the constructor only changes it when
     * Config is present.
     */
    public boolean v2Enabled = true;
    /**
     * Both segmentation flags stay false when Config is missing.
     */
    public boolean segmentationTokenEnabled;
    public boolean useSegmentationTokenWhenLoggedOut;

    public ArrayList<AuthAccount> accounts = new ArrayList<>();
    /**
     * Features and promos are keyed by their key attribute as written. A later element with the
     * same key replaces an earlier one, and a missing attribute gives the null key.
     */
    public HashMap<String, SSOFeature> features = new HashMap<>();
    public HashMap<String, PromoConfig> promos = new HashMap<>();
    /**
     * Workflows are keyed by the name of their parsed type, not by the attribute text, so
     * "facebook" and "FACEBOOK" land under the same key.
     */
    public HashMap<String, Workflow> workflows = new HashMap<>();

    public SSOConfigData(Node node) {
        Node config = node.getChildWithName("Config");
        if (config != null) {
            // The XML flag is inverted: SSOv2Disabled=false gives v2Enabled=true.
            v2Enabled = !config.getBooleanChildWithName("SSOv2Disabled");
            segmentationTokenEnabled = config.getBooleanChildWithName("SegmentationTokenEnabled");
            useSegmentationTokenWhenLoggedOut = config.getBooleanChildWithName("SegmentationTokenWhenLoggedOut");
        }
        // Accounts keep config order, and getAuthAccount relies on that order to pick the first
        // match.
        for (Node account : node.getChildrenWithName("Account")) {
            accounts.add(new AuthAccount(account));
        }
        for (Node feature : node.getChildrenWithName("Feature")) {
            features.put(feature.getAttributeWithName("key"), new SSOFeature(feature));
        }
        for (Node promo : node.getChildrenWithName("Promo")) {
            promos.put(promo.getAttributeWithName("key"), new PromoConfig(promo));
        }
        // Every workflow with an unknown type parses as NONE, so several such workflows share the
        // key "NONE" and only the last one is kept.
        for (Node workflow : node.getChildrenWithName("Workflow")) {
            Workflow wf = new Workflow(workflow);
            workflows.put(WorkflowType.toString(wf.type), wf);
        }
    }

    /**
     * Scans in config order and returns the first account of that type. If there is none, it
     * returns a new account built from an empty node, which has no permissions and is not added to
     * the list.
     */
    public AuthAccount getAuthAccount(AuthenticationType authType) {
        for (AuthAccount account : accounts) {
            if (account.type == authType) {
                return account;
            }
        }
        return new AuthAccount(new Node());
    }

    /**
     * Counts over the workflows map, so a workflow replaced by a later one of the same type is not
     * counted.
     */
    public int getNumberOfWorflowsWithLinkAccountsEnabled() {
        int count = 0;
        for (Workflow workflow : workflows.values()) {
            if (workflow.linkAccountsEnabled) {
                count++;
            }
        }
        return count;
    }

    /**
     * Both helpers turn a missing child or attribute into an empty string, so the strings they
     * return are never null.
     */
    private static String text(Node node, String child) {
        String value = node.getTextForChild(child);
        return value != null ? value : "";
    }

    private static String attribute(Node node, String name) {
        String value = node.getAttributeWithName(name);
        return value != null ? value : "";
    }

    public enum SSOFeatureType {
        SETTINGS, LOYALTY, EXPERIENCE, APPETIZE, MEDIA, TICKETS, REFRESH_TICKET, GATED_OOYALA, PROMOTIONS_WEB,
        STH_HUB, FF_LOYALTY, TOP_CATEGORY, NONE;

        /**
         * Matches constant names ignoring case, and null or an unknown key gives NONE; for
         * example, "settings" gives SETTINGS and "foo" gives NONE.
         */
        public static SSOFeatureType fromString(String key) {
            if (key == null) {
                return NONE;
            }
            for (SSOFeatureType type : values()) {
                if (type.name().equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return NONE;
        }

        /**
         * The inverse mapping for keys: null gives null, and any other value gives the constant's
         * name.
         */
        public static String toString(SSOFeatureType type) {
            return type == null ? null : type.name();
        }
    }

    public enum WorkflowType {
        BELRAVEL_LOGIN, BELRAVEL_REGISTER, FACEBOOK, TWITTER, TICKETMASTER, ONESPORT, CLEENG, FF_LOGIN,
        FF_REGISTER, VERITIX, VERITIX2, INVISION, STREAM_AMG_LOGIN, SPORTSGROUND_LOGIN, SPORTSALLIANCE_LOGIN,
        SPORTSALLIANCE_REGISTER, FACEBOOK_SPORTSALLIANCE, ENACTOR_LOGIN, YC_URL, NONE;

        /**
         * Uses the same matching as SSOFeatureType: case is ignored, and null or an unknown key
         * gives NONE, so a parsed workflow type is never null.
         */
        public static WorkflowType fromString(String key) {
            if (key == null) {
                return NONE;
            }
            for (WorkflowType type : values()) {
                if (type.name().equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return NONE;
        }

        public static String toString(WorkflowType type) {
            return type == null ? null : type.name();
        }
    }

    public enum PromoType {
        DEFAULT, BUTTONS, AFL, ENACTOR;

        /**
         * No null check is needed, because equalsIgnoreCase(null) is false for every constant;
         * null, like any unknown value, gives DEFAULT.
         */
        static PromoType fromString(String key) {
            for (PromoType type : values()) {
                if (type.name().equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return DEFAULT;
        }
    }

    /** One account the app can sign in with, and the permissions asked of its provider. */
    public static class AuthAccount implements Serializable {
        public AuthenticationType type;
        public ArrayList<String> permissions = new ArrayList<>();

        /**
         * The type comes from the type attribute, and the text of every Permission child is added
         * in document order.
         */
        public AuthAccount(Node node) {
            type = AuthenticationType.fromString(node.getAttributeWithName("type"));
            for (Node permission : node.getChildrenWithName("Permission")) {
                permissions.add(permission.text);
            }
        }
    }

    /** The accounts a feature needs: all of the required ones, or any one of the optional ones. */
    public static class SSOFeature implements Serializable {
        public ArrayList<AuthAccount> requiredAccounts = new ArrayList<>();
        public ArrayList<AuthAccount> optionalAccounts = new ArrayList<>();

        /**
         * Required and Optional children are read as AuthAccount nodes, so each needs a type
         * attribute and may carry its own Permission children.
         */
        public SSOFeature(Node node) {
            for (Node account : node.getChildrenWithName("Required")) {
                requiredAccounts.add(new AuthAccount(account));
            }
            for (Node account : node.getChildrenWithName("Optional")) {
                optionalAccounts.add(new AuthAccount(account));
            }
        }
    }

    /** A text and its colour. */
    public static class TextConfig implements Serializable {
        public String text;
        public String textColor;

        public TextConfig(Node node) {
            // The text is the node's own text as is, while a missing textColor becomes an empty
            // string.
            text = node.text;
            textColor = attribute(node, "textColor");
        }
    }

    /** A button on a landing page: the workflow it starts (or the url it opens) and its look. */
    public static class AuthButton implements Serializable {
        public WorkflowType type;
        public String label;
        public String buttonHeading;
        public String buttonStyle;
        public String buttonType;
        public String textColor;
        public String borderColor;
        public String backgroundColor;
        public String logoUrl;
        public YCUrl ycurl;

        public AuthButton(Node node) {
            // An unknown or missing type gives NONE, and the look attributes default to empty
            // strings.
            type = WorkflowType.fromString(node.getAttributeWithName("type"));
            label = attribute(node, "label");
            buttonHeading = attribute(node, "heading");
            buttonStyle = attribute(node, "style");
            buttonType = attribute(node, "buttonType");
            textColor = attribute(node, "textColor");
            borderColor = attribute(node, "borderColor");
            backgroundColor = attribute(node, "backgroundColor");
            logoUrl = attribute(node, "logoUrl");
            String url = node.getAttributeWithName("url");
            // ycurl is null when the url attribute is absent, so callers must check it before
            // opening the link.
            ycurl = url != null ? new YCUrl(url) : null;
        }
    }

    /** The landing page that a feature shows to a signed-out user. */
    public static class PromoConfig implements Serializable {
        public PromoType promoType;
        public String title;
        public TextConfig pageTitle;
        public TextConfig description;
        public String imageUrl;
        public String mobileBackgroundUrl;
        public String forgotPasswordUrl;
        public HashMap<String, Object> extraData;
        public ArrayList<AuthButton> buttons = new ArrayList<>();

        public PromoConfig(Node node) {
            promoType = PromoType.fromString(node.getAttributeWithName("type"));
            title = text(node, "Title");
            Node pageTitleNode = node.getChildWithName("PageTitle");
            // PageTitle and Description are null when their elements are missing, unlike the text
            // fields here, which default to empty strings.
            pageTitle = pageTitleNode != null ? new TextConfig(pageTitleNode) : null;
            Node descriptionNode = node.getChildWithName("Description");
            description = descriptionNode != null ? new TextConfig(descriptionNode) : null;
            imageUrl = text(node, "ImageUrl");
            mobileBackgroundUrl = text(node, "MobileBackgroundUrl");
            forgotPasswordUrl = text(node, "ForgotPasswordUrl");
            // Unparseable or absent ExtraData gives an empty map, never null.
            extraData = parseExtraData(node);
            for (Node button : node.getChildrenWithName("Button")) {
                buttons.add(new AuthButton(button));
            }
        }
    }

    /** A button of a workflow step. */
    public static class WorkflowButton implements Serializable {
        public String label;
        public String ycUrl;

        public WorkflowButton(Node node) {
            label = attribute(node, "label");
            // The url is kept as a raw string here, unlike AuthButton, which wraps it in a YCUrl.
            ycUrl = attribute(node, "url");
        }
    }

    /** One step (screen) of a workflow: "login", "register", "credential_error"... */
    public static class WorkflowStepConfig implements Serializable {
        public String title;
        public String description;
        public HashMap<String, Object> extraData;
        public HashMap<String, WorkflowButton> buttons = new HashMap<>();

        public WorkflowStepConfig(Node node) {
            title = text(node, "Title");
            description = text(node, "Description");
            extraData = parseExtraData(node);
            for (Node button : node.getChildrenWithName("Button")) {
                // Buttons are keyed by their key attribute. A button without one is stored under
                // the empty string, and a repeated key keeps the last button.
                buttons.put(attribute(button, "key"), new WorkflowButton(button));
            }
        }
    }

    /** A sign-in or registration workflow and its steps. */
    public static class Workflow implements Serializable {
        public WorkflowType type;
        public boolean disableYCCredentials;
        public boolean linkAccountsEnabled;
        public HashMap<String, WorkflowStepConfig> steps = new HashMap<>();

        public Workflow(Node node) {
            type = WorkflowType.fromString(node.getAttributeWithName("type"));
            disableYCCredentials = node.getBooleanAttributeWithName("disableYCCredentials");
            linkAccountsEnabled = node.getBooleanAttributeWithName("linkAccounts");
            for (Node step : node.getChildrenWithName("Step")) {
                // Step names are lowercased with Locale.US, so lookups ignore case the same way on
                // every device locale; a step without a name is stored under the empty string.
                steps.put(attribute(step, "name").toLowerCase(Locale.US), new WorkflowStepConfig(step));
            }
        }

        /** The step of that name, or an empty one. */
        public WorkflowStepConfig getStepConfig(String name) {
            // The name must not be null; for example, "LOGIN" finds the step written as
            // name="login".
            WorkflowStepConfig step = steps.get(name.toLowerCase(Locale.US));
            // The empty step is made fresh on each miss and is not stored, so changes to it are
            // lost. Its texts are empty, and it has no buttons or extra data.
            return step != null ? step : new WorkflowStepConfig(new Node());
        }
    }

    /** ExtraData holds a JSON object of free values (strings, booleans). */
    private static HashMap<String, Object> parseExtraData(Node node) {
        HashMap<String, Object> data = new HashMap<>();
        // The JSON text is the ExtraData child's text; null or whitespace-only text gives an empty
        // map without any parsing.
        String json = node.getTextForChild("ExtraData");
        if (json == null || json.trim().isEmpty()) {
            return data;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep the types that JSONObject.get returns. For example,
                // {"showLogo":true} stores Boolean.TRUE under "showLogo", and nested objects stay
                // JSONObject instances.
                data.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // A malformed block leaves the step without extra data.
        }
        return data;
    }
}
