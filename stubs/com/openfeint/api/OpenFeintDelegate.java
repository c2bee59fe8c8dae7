// Stand-in for the OpenFeint SDK's delegate, which a game extends to hear of the SDK's events.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
