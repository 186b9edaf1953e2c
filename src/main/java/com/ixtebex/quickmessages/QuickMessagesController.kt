package com.ixtebex.quickmessages

/** Runs the quick messages shown in the top bar. */
interface QuickMessagesController
