package com.aldeto;

/** Base class for factories that build the screen shown after text input. */
public abstract class AbstractScreenFactory implements ScreenFactory {}
