/*
 * Supplies a fixed set of named JSON payloads as raw strings, keyed by a human-readable label. The
 * payloads cover content lists, cricket score banners, URL-only entries and icon/animation
 * entries. buildSamples is the only entry point and holds no state between calls. Nothing in this
 * file parses or checks the JSON, so a typo inside a payload only surfaces wherever the strings
 * are later read. Many entries come in near-identical pairs that differ in one or two keys, so the
 * effect of a single field can be compared side by side.
 */
package app.quickmessage.samples

/**
 * A stateless singleton: it has no fields, so calls from any thread build independent maps and
 * share nothing.
 */
object QuickMessageSamples {

    /**
     * The expression body reruns buildMap on every call, so each caller gets a new read-only map
     * of 13 entries whose iteration order is the order of the put calls below. Keys must stay
     * distinct, because a second put with an existing label silently replaces the earlier payload
     * and drops one sample. Every value is a raw triple-quoted string, so a dollar sign followed
     * by an identifier inside a payload would be treated as a Kotlin string template rather than
     * literal text.
     */
    fun buildSamples(): Map<String, String> = buildMap {

        // trimIndent drops the blank first line after the opening quotes and the whitespace-only
        // last line before the closing quotes. It then removes only the smallest indent shared by
        // all non-blank lines. That indent is zero here because the braces start at column 0, so
        // the tabs inside are kept and the value begins with an opening brace. This payload
        // matches the V1 json entry except for its first item and its last TEXT string. Its first
        // item is an OPEN entry carrying url, url_open_in set to browser, button_text,
        // retain_position and min_webview_version, which no other content item has.
        put("Import stickers", """
{
	"group_id": "testing",
		"quick_message_preview_text": "Wish <b>Good Morning</b>",
		"disable_close": false,
		"content": [
			{
				"content_id": "153",
				"retain_position": true,
				"type": "OPEN",
				"content": "https://media.example/meme/photo_2025-12-08_10-49-44.jpg",
				"url": "https://stickers-test.example/",
				"min_webview_version":418308153,
				"url_open_in": "browser",
				"button_text": "Create sticker"
			},
			{
				"content_id": "152",
				"type": "IMAGE",
				"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Blue-Rose-Good-Night-Images-Wish.jpeg",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": true
			},
			{
				"content_id": "148",
				"type": "GIF",
				"content": "https://static.wishes.example/quick_messages/good_night/gifs/c480735267c581243c5555f38127cfde.gif",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": false
			},
			{
				"content_id": "100",
				"type": "GIF",
				"content": "https://static.wishes.example/quick_messages/good_night/gifs/tenor.gif",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": true
			},
			{
				"content_id": "95",
				"type": "STICKER",
				"content": "https://static.wishes.example/quick_messages/good_night/stickers/STK-20220912-WA0030.webp"
			},
			{
				"content_id": "116",
				"type": "TEXT",
				"content": "Good morning~~~!!!",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": false
			},
			{
				"content_id": "116",
				"type": "TEXT",
				"content": "Good morning friends~~~!!!",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": true
			}
		]
}
        """.trimIndent())

        // Has no content array. The banner is driven only by is_cricket_score_banner, an empty
        // show_in_apps list and score_banner_config_last_updated_time set to 0. Its key set
        // matches the next entry except for collapsed_by_default, so the two isolate that one
        // flag.
        put(
            "Cricket", """
{
	"group_id": "ipl_testing_live",
	"quick_message_preview_text": "Live",
	"disable_close": false,
	"show_in_apps": [],
	"is_cricket_score_banner": true,
	"score_banner_config_last_updated_time": 0
}
        """.trimIndent()
        )

        // Identical to the Cricket entry, including group_id, with collapsed_by_default set to
        // true added. Edit both together if the shared banner fields change, or the pair stops
        // isolating the flag.
        put(
            "Cricket (Collapsed by default)", """
{
	"group_id": "ipl_testing_live",
	"quick_message_preview_text": "Live",
	"disable_close": false,
	"show_in_apps": [],
	"is_cricket_score_banner": true,
	"collapsed_by_default": true,
	"score_banner_config_last_updated_time": 0
}
        """.trimIndent()
        )

        // The opening brace line starts with a tab, but the closing brace has no indent, so
        // trimIndent computes a shared indent of 0 and the tab is kept. Leading whitespace is
        // insignificant in JSON. The content array has seven items, typed IMAGE, IMAGE, GIF, GIF,
        // STICKER, TEXT, TEXT. The last two both use content_id 116 and differ in text and
        // share_intent.
        put(
            "V1 json", """
	{
	"group_id": "testing",
		"quick_message_preview_text": "Wish <b>Good Morning</b>",
		"disable_close": false,
		"content": [
			{
				"content_id": "153",
				"type": "IMAGE",
				"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Night-Blue-flower-good-night-images.jpeg",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": false
			},
			{
				"content_id": "152",
				"type": "IMAGE",
				"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Blue-Rose-Good-Night-Images-Wish.jpeg",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": true
			},
			{
				"content_id": "148",
				"type": "GIF",
				"content": "https://static.wishes.example/quick_messages/good_night/gifs/c480735267c581243c5555f38127cfde.gif",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": false
			},
			{
				"content_id": "100",
				"type": "GIF",
				"content": "https://static.wishes.example/quick_messages/good_night/gifs/tenor.gif",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": true
			},
			{
				"content_id": "95",
				"type": "STICKER",
				"content": "https://static.wishes.example/quick_messages/good_night/stickers/STK-20220912-WA0030.webp"
			},
			{
				"content_id": "116",
				"type": "TEXT",
				"content": "Good morning~~~!!!",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": false
			},
			{
				"content_id": "116",
				"type": "TEXT",
				"content": "Good morning fraaands~~~!!!",
				"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
				"share_intent": true
			}
		]
}
        """.trimIndent()
        )

        // This entry has a dialog_type key, and the V3 Normal dialog entry does not. That key is
        // the only difference between their payloads. The content array holds 19 items: six VIDEO,
        // one GIF, ten STICKER and two TEXT. The items vary in which optional-looking keys they
        // carry. Videos 166 to 169 omit branding_text_normal, and every STICKER omits both
        // branding_text_normal and share_intent. The final TEXT item mixes Devanagari, an emoji
        // and a long Latin paragraph, and the raw string passes these through unchanged.
        put(
            "V3 Fullscreen dialog", """
	{
	"group_id": "testing",
	"quick_message_preview_text": "Happy Diwali 🎉",
	"disable_close": false,
	"dialog_type": fullscreen,
	"content": [
		{
			"content_id": "164",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-01.mp4",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		},
		{
			"content_id": "165",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-02.mp4",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": true
		},
		{
			"content_id": "166",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-03.mp4",
			"share_intent": false
		},
		{
			"content_id": "167",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-04.mp4",
			"share_intent": true
		},
		{
			"content_id": "169",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-05.mp4",
			"share_intent": true
		},
		{
			"content_id": "168",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-06.mp4",
			"share_intent": true
		},
		{
			"content_id": "100",
			"type": "GIF",
			"content": "https://sendwishonline.s3.us-east-2.amazonaws.com/group-cards/2021/Nov/hapy-diwali-deiya-free-group-greeting-ecards-swo.gif",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": true
		},
		{
			"content_id": "950",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/01.webp"
		},
		{
			"content_id": "951",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/02.webp"
		},
		{
			"content_id": "952",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/03.webp"
		},
		{
			"content_id": "953",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/04.webp"
		},
		{
			"content_id": "954",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/05.webp"
		},
		{
			"content_id": "955",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/06.webp"
		},
		{
			"content_id": "956",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/07.webp"
		},
		{
			"content_id": "957",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/08.webp"
		},
		{
			"content_id": "958",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/09.webp"
		},
		{
			"content_id": "959",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/10.webp"
		},
		{
			"content_id": "116",
			"type": "TEXT",
			"content": "Happy Diwali 🪔",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		},
		{
			"content_id": "117",
			"type": "TEXT",
			"content": "शुभ दीपावली 🪔 Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": true
		}
	]
}
        """.trimIndent()
        )

        // Carries the same 19 content items as the fullscreen entry, in the same order, with no
        // dialog_type key. The opening brace line keeps its two leading tabs for the same
        // zero-shared-indent reason traced above. Any change to the item list should be mirrored
        // in the fullscreen entry to keep the pair comparable.
        put(
            "V3 Normal dialog", """
		{
	"group_id": "testing",
	"quick_message_preview_text": "Happy Diwali 🎉",
	"disable_close": false,
	"content": [
		{
			"content_id": "164",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-01.mp4",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		},
		{
			"content_id": "165",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-02.mp4",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": true
		},
		{
			"content_id": "166",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-03.mp4",
			"share_intent": false
		},
		{
			"content_id": "167",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-04.mp4",
			"share_intent": true
		},
		{
			"content_id": "169",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-05.mp4",
			"share_intent": true
		},
		{
			"content_id": "168",
			"type": "VIDEO",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/stories/Diwali-06.mp4",
			"share_intent": true
		},
		{
			"content_id": "100",
			"type": "GIF",
			"content": "https://sendwishonline.s3.us-east-2.amazonaws.com/group-cards/2021/Nov/hapy-diwali-deiya-free-group-greeting-ecards-swo.gif",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": true
		},
		{
			"content_id": "950",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/01.webp"
		},
		{
			"content_id": "951",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/02.webp"
		},
		{
			"content_id": "952",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/03.webp"
		},
		{
			"content_id": "953",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/04.webp"
		},
		{
			"content_id": "954",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/05.webp"
		},
		{
			"content_id": "955",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/06.webp"
		},
		{
			"content_id": "956",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/07.webp"
		},
		{
			"content_id": "957",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/08.webp"
		},
		{
			"content_id": "958",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/09.webp"
		},
		{
			"content_id": "959",
			"type": "STICKER",
			"content": "https://static.wishes.example/quick_messages/Diwali2023/malayalam/STICKER/10.webp"
		},
		{
			"content_id": "116",
			"type": "TEXT",
			"content": "Happy Diwali 🪔",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		},
		{
			"content_id": "117",
			"type": "TEXT",
			"content": "शुभ दीपावली 🪔 Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": true
		}
	]
}
        """.trimIndent()
        )

        // A minimal content payload of two IMAGE items. Both carry branding_text_normal and both
        // have share_intent false, so the branding text is exercised without the share variant.
        put(
            "V1 (with branding test)", """
{
	"group_id": "testing",
	"quick_message_preview_text": "Happy Diwali 🎉",
	"disable_close": false,
	"content": [
		{
			"content_id": "153",
			"type": "IMAGE",
			"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Night-Blue-flower-good-night-images.jpeg",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		},
		{
			"content_id": "152",
			"type": "IMAGE",
			"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Blue-Rose-Good-Night-Images-Wish.jpeg",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		}
	]
}
        """.trimIndent()
        )

        // Identical to the previous entry with collapsed_by_default set to true added at the top
        // level. The same flag is paired on the Cricket entries, so it is covered for both content
        // and banner payloads.
        put(
            "V1 (with branding text, collapsed by default)", """
{
	"group_id": "testing",
	"quick_message_preview_text": "Happy Diwali 🎉",
	"disable_close": false,
	"collapsed_by_default": true,
	"content": [
		{
			"content_id": "153",
			"type": "IMAGE",
			"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Night-Blue-flower-good-night-images.jpeg",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		},
		{
			"content_id": "152",
			"type": "IMAGE",
			"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Blue-Rose-Good-Night-Images-Wish.jpeg",
			"branding_text_normal": "Send wishes in chats with a single tap,download wishes.example/kannada-001",
			"share_intent": false
		}
	]
}
        """.trimIndent()
        )

        // Has no content array. The payload is only a url, url_open_in set to webview and a
        // min_web_view_version. Note the spelling of that last key differs from the
        // min_webview_version key used inside the Import stickers item. Each is kept as written,
        // so readers of either payload see exactly these key names.
        put(
            "Quick status", """
{
	"group_id": "testing_quick_webview",
	"quick_message_preview_text": "WCC 2023 🇮🇳",
	"disable_close": false,
	"url": "https://status-share.example",
	"url_open_in": "webview",
	"min_web_view_version": 418308153
}
        """.trimIndent()
        )


        // Uses the same group_id and keys as Quick status. It differs in url, preview text and
        // url_open_in, which is set to input_supported_webview instead of webview, so the pair
        // contrasts the two open modes.
        put(
            "Quick status with file upload", """
{
	"group_id": "testing_quick_webview",
	"quick_message_preview_text": "Happy Vishu ✨",
	"disable_close": false,
	"url": "https://www.keyboard.example/vishu/",
	"url_open_in": "input_supported_webview",
	"min_web_view_version": 418308153
}
        """.trimIndent()
        )


        // Combines the cricket banner flag with icon_url and collapsed_close_anim. Unlike the two
        // Cricket entries, it has no score_banner_config_last_updated_time key, so it also shows a
        // banner payload without that field.
        put(
            "Cricket icon with icon and animation on close", """
{
	"group_id": "ipl_testing_live",
	"quick_message_preview_text": "IND vs SA",
	"disable_close": false,
	"icon_url" : "https://static.wishes.example/stickify/22c0bc553336c37ab9ed1dd3fc3b3960.webp",
	"collapsed_close_anim": "default_anim",
	"show_in_apps": [],
	"is_cricket_score_banner": true
}
        """.trimIndent()
        )


        // Carries both preview texts. The quick_message_preview_text_with_icon value is the plain
        // one without the trailing flag emoji. All three animation keys are set to default_anim.
        // The single IMAGE item has no branding_text_normal. This entry has no icon_on_left key.
        put(
            "Content with right icon and all animations", """
{
	"group_id": "testing",
	"quick_message_preview_text": "Independence day 🇮🇳",
	"quick_message_preview_text_with_icon": "Independence day",
	"icon_url": "https://static.wishes.example/stickify/22c0bc553336c37ab9ed1dd3fc3b3960.webp",
	"collapsed_keyboard_open_anim": "default_anim",
	"expanded_keyboard_open_anim": "default_anim",
	"collapsed_close_anim": "default_anim",
	"content": [
		{
			"content_id": "153",
			"type": "IMAGE",
			"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Night-Blue-flower-good-night-images.jpeg",
			"share_intent": false
		}
	]
}
        """.trimIndent()
        )

        // Identical to the previous entry except for icon_on_left set to true. This makes it the
        // left-icon twin of the right-icon sample, where that key is absent.
        put(
            "Content with left icon and all animations", """
{
	"group_id": "testing",
	"quick_message_preview_text": "Independence day 🇮🇳",
	"quick_message_preview_text_with_icon": "Independence day",
	"icon_url": "https://static.wishes.example/stickify/22c0bc553336c37ab9ed1dd3fc3b3960.webp",
	"collapsed_keyboard_open_anim": "default_anim",
	"expanded_keyboard_open_anim": "default_anim",
	"collapsed_close_anim": "default_anim",
	"icon_on_left": true,
	"content": [
		{
			"content_id": "153",
			"type": "IMAGE",
			"content": "https://static.wishes.example/quick_messages/good_night/images/Dark-Night-Blue-flower-good-night-images.jpeg",
			"share_intent": false
		}
	]
}
        """.trimIndent()
        )

    }
}
