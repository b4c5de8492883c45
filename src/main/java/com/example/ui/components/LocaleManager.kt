/*
 * Supplies user-interface text by mapping short snake_case keys to display phrases, held in three
 * fixed tables for English, Bengali and Arabic that share one set of keys. Callers pass a key and
 * a language code to string, which resolves the key against the Bengali table for "bn", the Arabic
 * table for "ar" and the English table otherwise, and hands back the key itself when there is no
 * match, so the result is never null. The tables are built once, when
 * the object is first touched, and are never modified afterwards. Every call therefore sees the
 * same content, and no call order or setup step is required.
 */
package com.example.ui.components

/**
 * As a Kotlin object this has exactly one instance, created lazily on first access through JVM
 * class initialisation, which is thread-safe. All three property initialisers run at that moment,
 * so the first lookup pays for building every table, not only the one it reads.
 */
object LocaleManager {
    /**
     * A read-only map built with mapOf, so lookups are hash-based and callers cannot add entries
     * through it. If a key were listed twice, mapOf would silently keep the later value. The plan
     * strings agree with each other: twelve months at 199 cost 2388, and the yearly price of 999
     * is about 42% of that, which gives the "Save 58%" figure. The last three entries name each
     * language in its own script, so a language picker shows every choice natively.
     */
    private val enMap = mapOf(
        "home" to "Home",
        "categories" to "Categories",
        "favorites" to "Favorites",
        "profile" to "Profile",
        "search" to "Search",
        "search_hint" to "Search sharp 4K wallpapers...",
        "editors_choice" to "Editor's Choice",
        "recommended" to "Recommended for You",
        "trending" to "Trending Wallpapers",
        "featured" to "Featured Masterpieces",
        "categories_title" to "Popular Categories",
        "see_all" to "See All",
        "upgrade_premium" to "Upgrade to Premium",
        "maybe_later" to "Maybe Later",
        "save_percent" to "Save 58%",
        "monthly_plan" to "Monthly Premium",
        "yearly_plan" to "Yearly Premium",
        "benefit_ads" to "Remove all ads",
        "benefit_download" to "Unlimited downloads",
        "benefit_live" to "Access all Live Wallpapers",
        "benefit_exclusive" to "Premium exclusive wallpapers",
        "benefit_speed" to "Faster downloads",
        "benefit_update" to "Priority updates",
        "secure_play" to "Google Play Secure Billing",
        "secure_cancel" to "Cancel Anytime",
        "secure_trusted" to "Trusted Subscription",
        "download" to "Download",
        "set_wallpaper" to "Set Wallpaper",
        "preview" to "Preview",
        "watch_ad" to "Watch Ad & Unlock",
        "bdt_month" to "৳199/month",
        "bdt_year" to "৳999/year",
        "auth_title" to "Unlock Cloud Sync",
        "google_sign_in" to "Sign In with Google",
        "email_sign_in" to "Continue with Email",
        "email" to "Email Address",
        "password" to "Password",
        "forgot_password" to "Forgot Password?",
        "create_account" to "Create Account",
        "continue" to "Continue",
        "downloading" to "Downloading UHD Asset...",
        "applying" to "Applying to Device Launcher...",
        "success_applied" to "Applied Wallpaper successfully!",
        "success_download" to "Saved to your device photos!",
        "auto_changer" to "Auto Wallpaper Changer",
        "auto_changer_desc" to "Updates device background automatically",
        "app_language" to "App Translation Language",
        "guest_mode" to "Guest Mode",
        "guest_desc" to "Sign-in to sync favorites cloud",
        "saved_favs" to "Favorites Saved",
        "loaded_downloads" to "Downloads Log",
        "hourly" to "Hourly",
        "daily" to "Daily",
        "weekly" to "Weekly",
        "related_tags" to "Related Tags",
        "more_from" to "More from",
        "admin_dashboard" to "ADMIN DEVELOPER DASHBOARD",
        "back" to "Back",
        "unlock_ad_sub" to "Ad reward lets you use this premium design once!",
        "premium_user_badge" to "VIP GLOWALL PREMIUM USER",
        "custom_selection" to "Curated Handpicked Walls",
        "resolution" to "Resolution",
        "likes" to "Likes Count",
        "downloads" to "Downloads",
        "amoled_footprint" to "AMOLED Safe • Battery footprint matches standard walls!",
        "live_motion" to "Looped Fluid Architecture • Live motion wallpaper",
        "swipe_unlock" to "Swipe up to unlock",
        "bengali" to "বাংলা",
        "arabic" to "العربية",
        "english" to "English"
    )

    /**
     * Lists the same keys in the same order as the English table, so a key that is valid in one
     * table is valid in the others. Any new key has to be added to all three tables to keep them
     * parallel. Prices and the percentage are written here with Bengali digits, so these values
     * are display text and are not meant to be parsed as numbers.
     */
    private val bnMap = mapOf(
        "home" to "হোম",
        "categories" to "ক্যাটাগরি",
        "favorites" to "পছন্দসমূহ",
        "profile" to "প্রোফাইল",
        "search" to "অনুসন্ধান",
        "search_hint" to "শার্প ৪কে ওয়ালপেপার খুঁজুন...",
        "editors_choice" to "সম্পাদকের পছন্দ",
        "recommended" to "আপনার জন্য প্রস্তাবিত",
        "trending" to "জনপ্রি\u09df ওয়ালপেপার",
        "featured" to "নির্বাচিত মাস্টারপিস",
        "categories_title" to "জনপ্রিয় ক্যাটাগরি",
        "see_all" to "সব দেখুন",
        "upgrade_premium" to "প্রিমিয়াম-এ আপগ্রেড করুন",
        "maybe_later" to "পরে করবো",
        "save_percent" to "৫৮% সাশ্রয় করুন",
        "monthly_plan" to "মাসিক প্রিমিয়াম",
        "yearly_plan" to "বার্ষিক প্রিমিয়াম",
        "benefit_ads" to "সমস্ত বিজ্ঞাপন সরান",
        "benefit_download" to "সীমাহীন ডাউনলোড",
        "benefit_live" to "সব লাইভ ওয়ালপেপার উপভোগ করুন",
        "benefit_exclusive" to "প্রিমিয়াম এক্সক্লুসিভ ওয়ালপেপার",
        "benefit_speed" to "দ্রুততম ডাউনলোড স্পিড",
        "benefit_update" to "অগ্রাধিকার আপডেট",
        "secure_play" to "গুগল প্লে সিকিউর পেমেন্ট",
        "secure_cancel" to "যেকোনো সময় বাতিলযোগ্য",
        "secure_trusted" to "বিশ্বস্ত সাবস্ক্রিপশন",
        "download" to "ডাউনলোড",
        "set_wallpaper" to "ওয়ালপেপার সেট করুন",
        "preview" to "প্রিভিউ",
        "watch_ad" to "বিজ্ঞাপন দেখে আনলক করুন",
        "bdt_month" to "৳১৯৯/মাস",
        "bdt_year" to "৳৯৯৯/বছর",
        "auth_title" to "ক্লাউড সিঙ্ক চালু করুন",
        "google_sign_in" to "গুগল দি\u09dfে প্রবেশ করুন",
        "email_sign_in" to "ইমেইল দি\u09dfে প্রবেশ করুন",
        "email" to "ইমেইল ঠিকানা",
        "password" to "পাসওয়ার্ড",
        "forgot_password" to "পাসওয়ার্ড ভুলে গেছেন?",
        "create_account" to "নতুন অ্যাকাউন্ট তৈরি করুন",
        "continue" to "এগিয়ে যান",
        "downloading" to "ইউএইচডি ফাইল ডাউনলোড হচ্ছে...",
        "applying" to "ওয়ালপেপার সেট হচ্ছে...",
        "success_applied" to "ওয়ালপেপার সফলভাবে সেট হয়েছে!",
        "success_download" to "ডিভাইস গ্যালারিতে সংরক্ষিত হয়েছে!",
        "auto_changer" to "অটো ওয়ালপেপার চেঞ্জার",
        "auto_changer_desc" to "স্বয়ংক্রিয়ভাবে ওয়ালপেপার পরিবর্তন করুন",
        "app_language" to "অ্যাপের ভাষা পরিবর্তন করুন",
        "guest_mode" to "অতিথি মোড",
        "guest_desc" to "ক্লাউড সিঙ্কের জন্য সাইন-ইন করুন",
        "saved_favs" to "পছন্দকৃত ওয়ালপেপার",
        "loaded_downloads" to "ডাউনলোডকৃত তালিকা",
        "hourly" to "ঘণ্টায় ঘণ্টায়",
        "daily" to "প্রতিদিন",
        "weekly" to "প্রতি সপ্তাহে",
        "related_tags" to "সম্পর্কিত ট্যাগ সমূহ",
        "more_from" to "আরো দেখুন",
        "admin_dashboard" to "অ্যাডমিন ড্যাশবোর্ড",
        "back" to "\u09ab\u064a\u0631\u0629 যান",
        "unlock_ad_sub" to "একটি বিজ্ঞাপন দেখে এই ডাবল-প্রিমিয়াম ডিজাইনটি আনলক করুন!",
        "premium_user_badge" to "ভিআইপি ভেলভেট ওয়াল প্রিমিয়াম ব্যবহারকারী",
        "custom_selection" to "নির্বাচিত বিশেষ ওয়ালপেপার",
        "resolution" to "রেজোলিউশন",
        "likes" to "পছন্দ সংখ্যা",
        "downloads" to "ডাউনলোড সংখ্যা",
        "amoled_footprint" to "অ্যামোলেড ফ্রেন্ডলি • ব্যাটারি খরচ হবে না বললেই চলে!",
        "live_motion" to "লুপড ফ্লুই\u0688 আর্কিটে\u06a9চার • লাইভ মোশন ওয়ালপেপার",
        "swipe_unlock" to "আনলক করতে উপরে সোয়াইপ করুন",
        "bengali" to "বাংলা",
        "arabic" to "العربية",
        "english" to "English"
    )

    /**
     * Uses the same key set as the other two tables. Here the prices keep Western digits and the
     * taka sign, followed by a slash and the period word. The language-name entries at the end are
     * identical in all three tables, so a language list reads the same whichever table supplies
     * it.
     */
    private val arMap = mapOf(
        "home" to "الرئيسية",
        "categories" to "الفئات",
        "favorites" to "المفضلة",
        "profile" to "الملف الشخصي",
        "search" to "بحث",
        "search_hint" to "البحث عن خلفيات 4K فائقة الدقة...",
        "editors_choice" to "خيار المحرر",
        "recommended" to "موصى به لك",
        "trending" to "الخلفيات الشائعة",
        "featured" to "الروائع المتميزة",
        "categories_title" to "الفئات الشائعة",
        "see_all" to "عرض الكل",
        "upgrade_premium" to "الترقية إلى بريميوم",
        "maybe_later" to "ربما لاحقاً",
        "save_percent" to "وفر 58%",
        "monthly_plan" to "بريميوم شهري",
        "yearly_plan" to "بريميوم سنوي",
        "benefit_ads" to "إزالة جميع الإعلانات",
        "benefit_download" to "تنزيلات غير محدودة",
        "benefit_live" to "الوصول لجميع الخلفيات الحية",
        "benefit_exclusive" to "خلفيات حصرية متميزة",
        "benefit_speed" to "تنزيل أسرع بكثير",
        "benefit_update" to "تحديثات ذات أولوية قصوى",
        "secure_play" to "دفع آمن عبر جوجل بلاي",
        "secure_cancel" to "إلغاء في أي وقت",
        "secure_trusted" to "اشتراك آمن وموثوق",
        "download" to "تنزيل",
        "set_wallpaper" to "تعيين كخلفية",
        "preview" to "معاينة",
        "watch_ad" to "شاهد إعلان للأستخدام",
        "bdt_month" to "৳199 / شهرياً",
        "bdt_year" to "৳999 / سنوياً",
        "auth_title" to "فتح مزامنة السحابة",
        "google_sign_in" to "سجل الآن بواسطة جوجل",
        "email_sign_in" to "متابعة باستخدام البريد الإلكتروني",
        "email" to "البريد الإلكتروني",
        "password" to "كلمة المرور",
        "forgot_password" to "نسيت كلمة المرور؟",
        "create_account" to "إنشاء حساب جديد",
        "continue" to "متابعة",
        "downloading" to "جاري تنزيل ملف دقة UHD...",
        "applying" to "جاري تعيين الخلفية للجهاز...",
        "success_applied" to "تم تطبيق الخلفية بنجاح!",
        "success_download" to "تم حفظ الخلفية في استوديو الصور!",
        "auto_changer" to "مغير الخلفية التلقائي",
        "auto_changer_desc" to "تحديث خلفية الجهاز تلقائيًا",
        "app_language" to "لغة تطبيق Glowall",
        "guest_mode" to "وضع الزائر",
        "guest_desc" to "سجل الدخول لحفظ خلفياتك المفضلة",
        "saved_favs" to "الخلفيات المحفوظة",
        "loaded_downloads" to "سجل التنزيلات",
        "hourly" to "كل ساعة",
        "daily" to "يومياً",
        "weekly" to "أسبوعياً",
        "related_tags" to "علامات ذات صلة",
        "more_from" to "المزيد من",
        "admin_dashboard" to "لوحة تحكم المشرف",
        "back" to "رجوع",
        "unlock_ad_sub" to "شاهد إعلان ممول للحصول على هذا التصميم الفاخر!",
        "premium_user_badge" to "مستخدم VIP Glowall بريميوم",
        "custom_selection" to "خلفيات منتقاة بعناية",
        "resolution" to "الدقة و الجودة",
        "likes" to "عدد الإعجابات",
        "downloads" to "إحصائيات التنزيل",
        "amoled_footprint" to "آمن على شاشات AMOLED • استهلاك منخفض جداً للطاقة!",
        "live_motion" to "هيكل فني متحرك متدفق • خلفية متحركة حية",
        "swipe_unlock" to "اسحب لأعلى لفتح القفل",
        "bengali" to "বাংলা",
        "arabic" to "العربية",
        "english" to "English"
    )

    // Looks up the table of lang, English for any code but "bn" and "ar"; unknown keys are
    // returned as-is.
    fun string(key: String, lang: String): String {
        // The elvis operator turns a missing entry into the key itself, so callers always receive
        // a non-null String. For example, string("see_all", "en") yields "See All", and
        // string("no_such_key", "en") yields "no_such_key". A key that shows up verbatim on screen
        // therefore signals that it has no entry.
        return (when (lang) { "bn" -> bnMap; "ar" -> arMap; else -> enMap })[key] ?: key
    }
}
