// Small replacement for the emojicon library's Emojicon: one emoji, named only as a listener parameter type.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
}
