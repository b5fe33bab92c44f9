/*
 * Parses a personalization node into its ID and the slides meant for Android on this device's form
 * factor, keeping them in document order. It also marks the slide named by Metadata/FirstSlide as
 * the first one, matching slide IDs exactly.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

public class Personalization {
    private String id;
    private List<Slide> slides;
    private Slide firstSlide;

    public Personalization(Node node) {
        id= node.getAttributeWithName("ID");
        // Check for first slide
        String fs = node.getChildWithName("Metadata").getTextForChild("FirstSlide");

        slides = new ArrayList<>();
        // The form factor code is "t" on a tablet and "m" otherwise.
        String factor = (BaseConfig.isTABLET)? "t" : "m";

        for(Node child : node.getChildrenWithName("Slide")){
            // A slide is skipped when its Platforms attribute contains neither "A" nor "a", or
            // when its FormFactors attribute differs from the code. A missing attribute does not
            // exclude a slide. For example, a slide with FormFactors "t" is dropped on a phone.
            if ((child.hasAttributeWithName("Platforms") && (!child.hasAttributeWithName("Platforms") || (!child.getAttributeWithName("Platforms").contains("A") && !child.getAttributeWithName("Platforms").contains("a"))))
                    || (child.hasAttributeWithName("FormFactors") && (!child.hasAttributeWithName("FormFactors") || !child.getAttributeWithName("FormFactors").equals(factor) ))) {
                // This is not relevant for Android/This formfactor
                continue;
            }

            Slide slide= new Slide(child);
            slides.add(slide);
            // If several slides share the FirstSlide ID, the last one wins.
            if(fs != null){
                if(slide.getId().equals(fs)){
                    firstSlide = slide;
                }
            }
        }
    }

    /**
     * Without a matching FirstSlide, returns the first slide that was kept.
     */
    public Slide getFirstSlide() {
        if (firstSlide == null) {
            return slides.get(0);
        } else {
            return firstSlide;
        }
    }

    public List<Slide> getSlides() {
        return slides;
    }

    public Slide getSlideByName(String name) {
        if (name != null && slides != null) {
            for (Slide slide : slides) {
                if (slide.getId().equals(name)) {
                    return slide;
                }
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }
}
