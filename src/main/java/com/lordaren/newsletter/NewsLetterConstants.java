/*
 * Gathers the string and number constants that the newsletter code shares: a long privacy-policy
 * text, keys and status values for one SharedPreferences file, timing limits, calendar name tables
 * and a default JSON form layout. SharedPreferencesUtils uses the status values, the timestamp key
 * and the minute limit to decide whether the newsletter shows. RequestService reads the SHARED_
 * keys and uses REQUEST_INTERVAL as its retry period. Both classes find stored data only through
 * these strings, so changing a key or status value leaves entries saved under the old text unread.
 */
package com.lordaren.newsletter;

public class NewsLetterConstants {
    /**
     * Privacy policy as one plain string whose layout comes only from \n line breaks and tab or *
     * bullet markers, with no markup; its first line matches NEWS_LETTER_CONTENT1 apart from a
     * trailing space.
     */
    public static final String NEWS_LETTER_CONTENT = "Privacy Policy \n" +
            " \n" +
            "This is the privacy policy for Northwind Apps (Bluefield Holdings Ltd) products available for download and use.\n" +
            "\n" +
            "This privacy policy is meant to inform you, the user, about the way we use any sort of personal or non-personal information we may receive, willingly or unwillingly, about you during and after the process of your usage of our products.\n" +
            "\n" +
            "DEFINITIONS\n" +
            "\n" +
            "Products refers to any mobile application products published by us on any marketplace such as Google Play, including our themes, live wallpapers and games.\n" +
            "\n" +
            "Northwind Apps, Northwind Apps Group or Bluefield Holdings Ltd all refer to the same business, our group of companies. More often than not, we will refer to our group of companies as Northwind Apps for easy reading.\n" +
            "\n" +
            "Personal information refers to any information that can be used to uniquely identify a single user.\n" +
            "\n" +
            "Non-personal information refers to any information or data about the user/s which does not permit direct association with the user/s. Example: location, usage frequency, phone memory size, etc.\n" +
            "\n" +
            "PERSONAL INFORMATION\n" +
            "\n" +
            "When ordering, registering or subscribing on our site or inside our mobile applications, as appropriate, you may be asked to enter your name, email address, demographic data or other details to help you with your experience. Other information such as your geographical location might be collected and connected with your user profile in our database, exclusively with the purposes stated below.\n" +
            "\n" +
            "USAGE OF PERSONAL INFORMATION\n" +
            "\n" +
            "We may use the information we collect from you when you register, make a purchase, sign up for our newsletter, respond to a survey or marketing communication, or use certain other site and mobile application features in the following ways:\n" +
            "* To personalize user's experience and to allow us to deliver the type of content and product offerings in which you are most interested.\n" +
            "* To improve our website and mobile applications in order to better serve you.\n" +
            "* To administer a contest, promotion, survey or other site or mobile application feature.\n" +
            "* To send periodic emails regarding your order or other products and services we believe you might be interested in.\n" +
            "\n" +
            "NON-PERSONAL INFORMATION\n" +
            "\n" +
            "We might collect and use non-personal, anonymized information in the following cases:\n" +
            "\n" +
            "* to better understand your prefered usage of our products\n" +
            "* to fix bugs and generally improve the experience of our products\n" +
            "* to have a better understanding of the services and advertising offered inside our products\n" +
            "\n" +
            "USAGE OF NON-PERSONAL INFORMATION\n" +
            "\n" +
            "Here are a few examples of non-personal data we might collect: date of install, frequency of usage, type of equipment, channel, location.\n\nWe may share your anonymized, non-personal information with other third-party companies working in our industry. Example: we might use an analytics tool to help us sort through and categorize different parts of our users non-personal and anonymized information. This is done in an effort to constantly improve our users experience.\n\n" +
            "PROTECTING YOUR INFORMATION\n" +
            "\n" +
            "We go to great administrative and technical efforts to make sure your information can not be stolen, misused or gained unauthorized access to.\n" +
            "\n" +
            "Your personal information is contained behind secured networks and is only accessible by a limited number of persons who have special access rights to such systems, and are required to keep the information confidential. In addition, all sensitive information you supply is encrypted via Secure Socket Layer (SSL) technology.\nWe instruct and communicate our privacy policy and our security guidelines to all our employees who come in contact with information about our users. We go to great effort to enforce and safeguard any sort of information about our users.\n"
            +
            "\n" +
            "CAN SPAM Act\n" +
            "\n" +
            "The CAN-SPAM Act is a law that sets the rules for commercial email, establishes requirements for commercial messages, gives recipients the right to have emails stopped from being sent to them, and spells out tough penalties for violations.\n" +
            "\n" +
            "We collect your email address in order to:\n" +
            "\t* Send information, respond to inquiries, and/or other requests or questions.\n" +
            "\t* Process orders and to send information and updates pertaining to orders\n" +
            "\t* We may also send you additional information related to your product and/or service.\n" +
            "\t* Market to our mailing list or continue to send emails to our clients after the original transaction has occurred\n" +
            "\n" +
            "To be in accordance with CANSPAM we agree to the following:\n" +
            "\t* NOT use false, or misleading subjects or email addresses\n" +
            "\t* Identify the message as an advertisement in some reasonable way\n" +
            "\t* Include the physical address of our business or site headquarters\n" +
            "\t* Monitor third party email marketing services for compliance, if one is used.\n" +
            "\t* Honor opt-out/unsubscribe requests quickly\n" +
            "\t* Allow users to unsubscribe by using the link at the bottom of each email" +
            "\n" +
            "If at any time you would like to unsubscribe from receiving future emails, you can follow the instructions at the bottom of each email and we will promptly remove you from ALL correspondence.\n" +
            "\n" +
            "Third Party Disclosure\n" +
            "\n" +
            "We do not sell, trade, or otherwise transfer to outside parties your personally identifiable information unless we provide you with advance notice. This does not include website hosting partners and other parties who assist us in operating our website, conducting our business, or servicing you, so long as those parties agree to keep this information confidential. We may also release your information when we believe release is appropriate to comply with the law, enforce our site policies, or protect ours or others' rights, property, or safety.\n" +
            "\n\n" +
            "However, non-personally identifiable user information may be provided to other parties for marketing, advertising, or other uses.\n" +
            "\n" +
            "Third party links\n" +
            "\n" +
            "Occasionally, at our discretion, we may include or offer third party products or services on our website, inside our mobile applications or email newsletters. These third party sites have separate and independent privacy policies. We therefore have no responsibility or liability for the content and activities of these linked sites. Nonetheless, we seek to protect the integrity of our site and welcome any feedback about these sites.\n" +
            "\n" +
            "----\n" +
            "\n" +
            "We care deeply about your privacy and the privacy of all our users. We will never sell any information, personal or non-personal, you provide us with. Please direct any sort of further privacy questions or complaints to management [at] northwindapps.example\nWe will promptly respond.";

    /**
     * Length in whole minutes of the window in which checkIfNewsletterShouldAppear returns true
     * after saveDateAndStatus stamps the time; with a stamp of 10:00:00, a check at 10:04:59 gives
     * 4 minutes and true, while 10:05:00 gives 5, returns false and resets the status to "1".
     */
    public static final int MINUTES_UNTIL_NO_MORE_NEWSLETTER = 5;

    /**
     * Key names only; like every key here, the text must stay unchanged for values stored under it
     * to be found again.
     */
    public final static String SHARED_INSTALLED_DATE = "installed_date";

    public final static String SHARED_USED_TODAY = "used_today";

    public final static String SHARED_NR_UNLOCKS = "nr_unlocks";

    /**
     * Eight entries with Sunday repeated at index 0, so a Calendar.DAY_OF_WEEK value, which runs
     * from 1 for Sunday to 7 for Saturday, works directly as the index; for example 4 gives the
     * Wednesday entry.
     */
    public static final String[] ENGLISH_DAYS = {"Sunday", "Sunday",
            "Monday", "Tuesday", "Wensday", "Thursday", "Friday", "Saturday"};

    /**
     * Twelve abbreviations starting at index 0, the same numbering Calendar.MONTH uses, so 0 gives
     * Jan and 11 gives Dec.
     */
    public static final String[] ENGLISH_SHORT_MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * JSON array of form fields: each object has a name equal to one of the NEWS_LETTER_HEADER_
     * constants below and a show flag written as the string "1". The jobs, jobTitle and income
     * objects also carry a list of choices. The six objects appear in the same order as those
     * constants.
     */
    public static final String DEFAULT_DATA_FOR_NEWSLETTER = "[{\"name\": \"showName\", \"show\": \"1\"}, {\"name\": \"birthDay\", \"show\": \"1\"}, {\"name\": \"gender\", \"show\": \"1\"}, {\"list\": [\"accounting and finance\", \"admin and clerical\", \"advertising\", \"aerospace and defense\", \"agriculture and fishing\", \"arts, media and publishing\", \"automotive\", \"banking and financial services\", \"construction and skilled trade\", \"consultants and freelance\", \"customer service\", \"education and training\", \"engineering and architecture\", \"facilities and maintenance\", \"general management\", \"government\", \"health and medical\", \"hospitality and travel\", \"human resources\", \"insurance\", \"intern / new graduate\", \"internet\", \"job fairs\", \"law enforcement and security\", \"legal\", \"maintenance and repair\", \"manufacturing and operations\", \"marketing\", \"nonprofit and volunteer\", \"oil, gas and utilities\", \"public relations\", \"real estate\", \"restaurant and food service\", \"retail\", \"sales and business\", \"science and pharmaceutical\", \"supply chain and logistics\", \"technology\", \"telecommunications\"], \"name\": \"jobs\", \"show\": \"1\"}, {\"list\": [\"Not Applicable\", \"Entry Level\", \"Mid Level\", \"Senior Level/Manager\", \"Entrepeneur\"], \"name\": \"jobTitle\", \"show\": \"1\"}, {\"list\": [\"0-300 USD\", \"301-800 USD\", \"801-1500 USD\", \"1501-2500 USD\", \">2500 USD\"], \"name\": \"income\", \"show\": \"1\"}]";

    /**
     * Field names matching the objects in DEFAULT_DATA_FOR_NEWSLETTER; gender, jobTitle and income
     * share their text with SHARED_ keys but are separate constants, so editing one does not
     * change the other.
     */
    public static final String NEWS_LETTER_HEADER_NAME = "showName";
    public static final String NEWS_LETTER_HEADER_BIRTHDAY = "birthDay";
    public static final String NEWS_LETTER_HEADER_GENDER = "gender";
    public static final String NEWS_LETTER_HEADER_Ocupation = "jobs";
    public static final String NEWS_LETTER_HEADER_JOBTITLE = "jobTitle";
    public static final String NEWS_LETTER_HEADER_SALARY = "income";
    /**
     * Preference keys that RequestService reads on every attempt to build the register request; a
     * missing string arrives as null, and SHARED_THEMEID must hold an integer in decimal form or
     * the attempt is skipped.
     */
    public static final String SHARED_DATE_TO_SEND = "dateToSend";
    public static final String SHARED_GENDER = "gender";
    public static final String SHARED_THEMEID = "themeId";
    public static final String SHARED_UNIQUEID = "uniqueId";
    public static final String SHARED_MAIL = "mail";
    public static final String SHARED_NAME = "name";
    public static final String SHARED_INCOME = "income";
    public static final String SHARED_OCCUPATION = "ocupation";
    public static final String SHARED_JOBTITLE = "jobTitle";
    public static final String SHARED_LATITUDE = "altitude";
    public static final String SHARED_LONGITUDE = "longitude";
    /**
     * Retry period in milliseconds: 1000 × 60 × 5 = 300000, five minutes, passed as the fixed-rate
     * period when RequestService schedules its task.
     */
    public static final int REQUEST_INTERVAL = 1000 * 60 * 5;
    /**
     * RequestService opens this file with Context.MODE_PRIVATE, so it reads the same file that
     * SharedPreferencesUtils writes.
     */
    public static final String SHARED_PREFERENCES = "Myprefs";
    /**
     * Key under which the newsletter status is stored as one of the three strings below;
     * SharedPreferencesUtils creates it with "1" on the first check.
     */
    public static final String PREFERENCES_KEY = "Prefs";
    /**
     * Status under which checkIfNewsletterShouldAppear can return true, and then only while the
     * stored timestamp is recent; saveDateAndStatus sets it, but only from "1".
     */
    public static final String NEWS_LETTER_SHOULD_APPEAR = "0";
    /**
     * Resting status: written on the first check and again once the window expires or the
     * timestamp fails to parse.
     */
    public static final String NEWS_LETTER_SHOULD_NOT_APPEAR = "1";
    /**
     * With this status stored, checkIfNewsletterShouldAppear returns false and saveDateAndStatus
     * leaves the status as it is, so the show cycle does not restart.
     */
    public static final String NEWS_LETTER_ALREADY_DONE = "2";

    /**
     * Key of the timestamp string written as month/day/year then 24-hour time; reading it back
     * needs the same pattern, otherwise the parse fails and the status resets to "1".
     */
    public static final String PREFRENCES_APPLY_MOMMENT = "HammerTime";

    public static final String INTENT_EXTRA = "Extra";
    public static final String INTENT_FROM_BUTTOM = "From button";
    public static final String INTENT_FROM_THEME = "intentFromTheme";
    /**
     * Short title text: the first words of NEWS_LETTER_CONTENT without the trailing space and
     * newline.
     */
    public static final String NEWS_LETTER_CONTENT1 = "Privacy Policy";
}
