/*
 * Pairs attribute ID arrays for eight custom views with index constants, each of which gives one
 * attribute's position inside its view's array. A value read with one of these arrays is looked up
 * by the matching index. Each index must therefore stay equal to its attribute's place in the
 * array. Reordering an array without updating its indices would read the wrong attribute.
 */
package com.mivaro.mlcpcar;

public final class StyleableIds {
  /**
   * A single-entry array; its only index, isOnline, is 0.
   */
  public static final int[] CircleImageView = {
    0x7f010000
  };
  public static final int CircleImageView_isOnline = 0;
  /**
   * Five entries; the five index constants below cover positions 0 to 4 once each, so
   * animAlphaStart = 2 names the third entry.
   */
  public static final int[] ExpandableTextView = {
    0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
  };
  public static final int ExpandableTextView_animAlphaStart = 2;
  public static final int ExpandableTextView_animDuration = 1;
  public static final int ExpandableTextView_collapseDrawable = 4;
  public static final int ExpandableTextView_expandDrawable = 3;
  public static final int ExpandableTextView_maxCollapsedLines = 0;
  /**
   * Two entries: border_width at position 0 and border_color at position 1.
   */
  public static final int[] MyCircleImageView = {
    0x7f010008, 0x7f010009
  };
  public static final int MyCircleImageView_border_color = 1;
  public static final int MyCircleImageView_border_width = 0;
  /**
   * Eleven entries indexed 0 to 10; divider = 10 points at the last one and solidColor = 0 at the
   * first.
   */
  public static final int[] NumberPicker = {
    0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029
  };
  public static final int NumberPicker_divider = 10;
  public static final int NumberPicker_internalLayout = 8;
  public static final int NumberPicker_internalMaxHeight = 5;
  public static final int NumberPicker_internalMaxWidth = 7;
  public static final int NumberPicker_internalMinHeight = 4;
  public static final int NumberPicker_internalMinWidth = 6;
  public static final int NumberPicker_selectionDivider = 1;
  public static final int NumberPicker_selectionDividerHeight = 2;
  public static final int NumberPicker_selectionDividersDistance = 3;
  public static final int NumberPicker_solidColor = 0;
  public static final int NumberPicker_virtualButtonPressedDrawable = 9;
  /**
   * Eleven entries; the index constants below are listed alphabetically, not by position, and use
   * each position from 0 to 10 exactly once.
   */
  public static final int[] PagerSlidingTabStrip = {
    0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
  };
  public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
  public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
  public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
  public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
  public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
  public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
  public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
  public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
  public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
  public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
  public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
  /**
   * A single entry, read at index 0.
   */
  public static final int[] PtrClassicHeader = {
    0x7f01001d
  };
  public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
  /**
   * Eight entries indexed 0 to 7, with ptr_header first and ptr_keep_header_when_refresh last.
   */
  public static final int[] PtrFrameLayout = {
    0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c
  };
  public static final int PtrFrameLayout_ptr_content = 1;
  public static final int PtrFrameLayout_ptr_duration_to_close = 4;
  public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
  public static final int PtrFrameLayout_ptr_header = 0;
  public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
  public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
  public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
  public static final int PtrFrameLayout_ptr_resistance = 2;
  /**
   * roundWidth is entry 0 and roundHeight is entry 1.
   */
  public static final int[] RoundAngleImageView = {
    0x7f010006, 0x7f010007
  };
  public static final int RoundAngleImageView_roundHeight = 1;
  public static final int RoundAngleImageView_roundWidth = 0;
}
