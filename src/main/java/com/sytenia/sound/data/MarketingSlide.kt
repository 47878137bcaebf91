package com.sytenia.sound.data

/**
 * The [MarketingSlide] forms an abstraction around the First Run Experience screens.  There should
 * be a one-to-one mapping between title & content string resources to a layout.  This should
 * result in a total current implementation of four classes and one simple static lookup method.
 */
sealed class MarketingSlide(
    val titleResource: String,
    val contentResource: String
) {

    companion object {
        /**
         * Maps the drawable image resource names to their [MarketingSlide] objects.
         */
        val marketingSlidesHashMap = hashMapOf(
            "fre_walkthrough_1" to marketingSlide1,
            "fre_walkthrough_2" to marketingSlide2,
            "fre_walkthrough_3" to marketingSlide3,
            "fre_walkthrough_4" to marketingSlide4
        )

        /**
         * Accesses the [marketingSlidesHashMap] via a drawable resource name and returns the
         * matching [MarketingSlide], or null if there is none.
         */
        fun lookupPairByImageResource(resName: String) = marketingSlidesHashMap[resName]
    }

    /**
     * Slide 1
     */
    object marketingSlide1 : MarketingSlide(
        "fre_1_title",
        "fre_1_content"
    )

    /**
     * Slide 2
     */
    object marketingSlide2 : MarketingSlide(
        "fre_2_title",
        "fre_2_content"
    )

    /**
     * Slide 3
     */
    object marketingSlide3 : MarketingSlide(
        "fre_3_title",
        "fre_3_content"
    )

    /**
     * Slide 4
     */
    object marketingSlide4 : MarketingSlide(
        "fre_4_title",
        "fre_4_content"
    )
}
