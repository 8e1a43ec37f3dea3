/*
 * Holds the end user license agreement as a single constant string in a singleton object, so every
 * reader gets the same text and nothing in this file changes it.
 */
package unnamed

/**
 * A Kotlin object is created once, on first access, so TEXT is built a single time and then
 * shared.
 */
object EulaContent {

/**
 * Raw triple-quoted string with no trimIndent call: line breaks, blank lines and any leading
 * spaces are kept exactly as typed, so re-indenting these lines changes the stored text.
 */
val TEXT = """END USER LICENSE AGREEMENT (EULA)

Last Seen / One Tap Survival Application

Copyright © 2026
Sample Works Co.
All Rights Reserved.

------------------------------------------------

1. SOFTWARE LICENSE

This application is proprietary software.
You are granted a limited, non-transferable, non-exclusive license to use
this application for personal use only.

------------------------------------------------

2. RESTRICTIONS

You may NOT:

• Reverse engineer or decompile
• Modify or redistribute
• Sell or sublicense
• Copy source code
• Create derivative works
• Bypass security mechanisms

------------------------------------------------

3. DATA & PRIVACY

The app stores safety-related configuration locally on your device.
No guarantee of uninterrupted service is provided.

------------------------------------------------

4. DISCLAIMER

This software is provided "AS IS".
No warranty is expressed or implied.

------------------------------------------------

5. LIMITATION OF LIABILITY

The developer and company shall not be liable for:

• Personal injury
• Emergency response delays
• Data loss
• System failures

------------------------------------------------

6. TERMINATION

Violation of these terms results in immediate license termination.

------------------------------------------------

By pressing ACCEPT you agree to all terms.

------------------------------------------------

Sample Works Co."""
}
