/*
 * Stand-in for Crashlytics (a crash-reporting service, not served by the registry here): the kit
 * that MainActivity hands to Fabric.with; it reports nothing.
 */
package com.crashlytics.android

class Crashlytics
