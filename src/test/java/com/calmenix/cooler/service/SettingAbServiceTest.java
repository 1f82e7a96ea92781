/*
 * Drives SettingAbService with made-up Settings-window accessibility events under Robolectric and
 * checks which clicks and global actions it performs. Each test builds a one-child node tree
 * through settingsEvent, passes it to onAccessibilityEvent, and reads the actions recorded on the
 * node's shadow and the service's shadow. SettingAbService.stopped is static state shared by every
 * instance, so each test sets it before sending events rather than relying on a value left by
 * another test.
 */
package com.calmenix.cooler.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Config line installs the text-search shadow for every AccessibilityNodeInfo built in these
 * tests, so text lookups on the source node can see the child added through
 * shadowOf(...).addChild.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingAbServiceTest.TextSearchNodeShadow.class)
public class SettingAbServiceTest {

    /** Robolectric has no search by text; this one looks through the node's children. */
    @Implements(AccessibilityNodeInfo.class)
    public static class TextSearchNodeShadow extends ShadowAccessibilityNodeInfo {
        /**
         * Only direct children are searched, not grandchildren. The match is a case-sensitive
         * substring test, so "Force stop" is found by "stop" but not by "Stop". Children with null
         * text are skipped, and an empty list comes back when nothing matches.
         */
        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                AccessibilityNodeInfo child = getChild(i);
                if (child.getText() != null && child.getText().toString().contains(text)) {
                    found.add(child);
                }
            }
            return found;
        }
    }

    /** A Settings window of this class whose root holds the one node given. */
    private static AccessibilityEvent settingsEvent(String className, AccessibilityNodeInfo node) {
        // The source is an empty root, and the given node becomes its only child, which is the one
        // node the text-search shadow can return.
        AccessibilityNodeInfo source = AccessibilityNodeInfo.obtain();
        shadowOf(source).addChild(node);
        // The service sees a window-state change from the com.android.settings package. The class
        // name is the only thing that differs between the two tests: SubSettings for the
        // app-details case and AlertDialog for the confirmation case.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName(className);
        shadowOf(event).setSourceNode(source);
        return event;
    }

    @Test
    public void pressesForceStopOnAppDetailsUnlessStopped() {
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setClassName("android.widget.Button");
        button.setText("Force stop");
        button.setEnabled(true);
        AccessibilityEvent event = settingsEvent("com.android.settings.SubSettings", button);

        SettingAbService service = Robolectric.setupService(SettingAbService.class);
        // With stopped set to true, the same event must cause no action at all. The second pass
        // with stopped false then expects ACTION_CLICK at index 0, which holds only because the
        // first pass left the list empty.
        SettingAbService.stopped = true;
        service.onAccessibilityEvent(event);
        assertTrue(shadowOf(button).getPerformedActions().isEmpty());

        SettingAbService.stopped = false;
        service.onAccessibilityEvent(event);
        assertEquals(Integer.valueOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button).getPerformedActions().get(0));
    }

    @Test
    public void pressesOkOnConfirmationDialogAndGoesBack() {
        AccessibilityNodeInfo ok = AccessibilityNodeInfo.obtain();
        ok.setText("OK");
        ok.setEnabled(true);
        ok.setClickable(true);
        AccessibilityEvent event = settingsEvent("android.app.AlertDialog", ok);

        SettingAbService service = Robolectric.setupService(SettingAbService.class);
        SettingAbService.stopped = false;
        service.onAccessibilityEvent(event);
        assertEquals(Integer.valueOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions().get(0));
        // Clicking OK is not enough: the service must also issue GLOBAL_ACTION_BACK, which the
        // service shadow records in its list of global actions.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK));
    }
}
