/*
 * Builds a NumericRepresentationFrame and acts on it through its private text fields, Enter
 * bindings, buttons and menu items. onEdt is the gate: callers wrap each step in it, so
 * construction and every action happen on the event dispatch thread. Failures thrown there,
 * including assertion errors, resurface on the calling thread. Lookups by text walk the component
 * tree recursively, and showing finds open windows by title.
 */
package com.ralvavo.hardcore.classfile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Drives a NumericRepresentationFrame the way a user does: focus a field, type, press Enter,
 * click buttons and menu items. Every step runs on the event dispatch thread.
 */
class FrameDriver {

    interface Step {
        void run() throws Exception;
    }

    /**
     * invokeAndWait blocks until the step ends. Whatever the step threw is kept in the one-element
     * arrays and rethrown here, so JUnit sees assertion errors raised on the dispatch thread.
     */
    static void onEdt(Step step) throws Exception {
        Exception[] failure = new Exception[1];
        Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            } catch (Error e) {
                error[0] = e;
            }
        });
        if (error[0] != null) throw error[0];
        if (failure[0] != null) throw failure[0];
    }

    /**
     * Disposes every window the JVM knows, including dialogs the tests opened, so each test starts
     * without leftovers.
     */
    static void disposeAll() throws Exception {
        onEdt(() -> {
            for (Window window : Window.getWindows()) window.dispose();
        });
    }

    final NumericRepresentationFrame frame;

    FrameDriver() {
        frame = new NumericRepresentationFrame();
        // Closing then disposes the frame, which the close test checks.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * Reads the frame's private field named name plus Field, so field("java") returns javaField.
     */
    JTextField field(String name) throws Exception {
        Field field = NumericRepresentationFrame.class.getDeclaredField(name + "Field");
        field.setAccessible(true);
        return (JTextField) field.get(frame);
    }

    String text(String name) throws Exception {
        return field(name).getText();
    }

    void type(String name, String text) throws Exception {
        JTextField field = field(name);
        // Calls the frame's focus handler directly, as a real focus change would, without needing
        // keyboard focus.
        frame.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        field.setText(text);
    }

    void enter(String name, String text) throws Exception {
        type(name, text);
        JTextField field = field(name);
        // Fires whatever action the field's input maps bind to Enter, the same path a key press
        // takes.
        Object key = field.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        field.getActionMap().get(key).actionPerformed(new ActionEvent(field, 0, ""));
    }

    void click(String text) {
        button(frame, text).doClick();
    }

    void menu(int menu, int item) {
        frame.getJMenuBar().getMenu(menu).getItem(item).doClick();
    }

    static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
                return (AbstractButton) component;
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Window showing(String title) {
        for (Window window : Window.getWindows()) {
            String windowTitle = window instanceof Frame ? ((Frame) window).getTitle()
                    : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
            if (window.isShowing() && title.equals(windowTitle)) return window;
        }
        return null;
    }
}
