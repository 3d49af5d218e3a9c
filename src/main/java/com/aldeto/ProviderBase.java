package com.aldeto;

/** Abstract base for Provider implementations. */
public abstract class ProviderBase implements Provider {
}
