/*
 * Data holder for one onboarding page. create fills it from an XML item node's Id attribute and
 * the text of its child elements, storing the Action text both raw and as a PageActionType.
 */
package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

public class OnboardingPage {

    public PageActionType action;
    public String actionString;
    public String description;
    public String imageUrl;
    public String instructions;
    public String title;
    public String actionButtonTitle;
    public String skipButtonTitle;
    public int pageNumber;
    public String termsTitle;
    public String termsLink;
    public String id;
    public String url;

    /**
     * fromString matches the exact, case-sensitive constant name: "PUSH" gives PUSH, while "push"
     * or any unknown text gives null.
     */
    public enum PageActionType {
        SUBSCRIPTION,
        DISPLAY_ONLY,
        PUSH,
        GIMBAL,
        LOCATION,
        MICROPHONE,
        OPEN_URL,
        NEXT_PAGE,
        END_ONBOARDING,
        BEACON,
        ;

        public static PageActionType fromString(@SuppressWarnings("SameParameterValue") String s){
            for (PageActionType action : PageActionType.values()){
                if (action.name().equals(s)){
                    return action;
                }
            }
            return null;
        }
    }

    /**
     * pageNumber is supplied by the caller rather than read from the node. A literal backslash-n
     * in the Description text is turned into a real line break.
     */
    public static OnboardingPage create(Node pageNode, int pageNumber){
        OnboardingPage page = new OnboardingPage();

        page.id = pageNode.getAttributeWithName("Id");
        page.actionString = pageNode.getTextForChild("Action");
        // action is null when the Action text names no constant, while actionString keeps the raw
        // text in every case.
        page.action = PageActionType.fromString(pageNode.getTextForChild("Action"));
        page.imageUrl = pageNode.getTextForChild("ImageUrl");
        page.title = pageNode.getTextForChild("Title");
        page.description = pageNode.getTextForChild("Description").replace("\\n", "\n");
        page.instructions = pageNode.getTextForChild("Instructions");
        page.actionButtonTitle = pageNode.getTextForChild("ActionButtonTitle");
        page.skipButtonTitle = pageNode.getTextForChild("SkipButtonTitle");
        page.termsTitle = pageNode.getTextForChild("TermsButtonTitle");
        page.termsLink = pageNode.getTextForChild("TermsUrl");
        page.pageNumber = pageNumber;
        page.url = pageNode.getTextForChild("URL");
        return page;

    }

}
