/*
 * A Swing dialog that works as a stack-based calculator keypad for a NumericRepresentationFrame.
 * Each button's action calls one public method. That method reads the frame's current value as X
 * and combines it either with the entry after X on a circular stack (Y) or with the keypad's last
 * value, then writes the result back through setModel and refreshFields. The stack is an ArrayList
 * of NumericValue, with stackIndex marking X, and nextIndex, pop and rollStack wrap around its
 * end. Almost every key first calls commitFocusedField and then hasError, so typed text is parsed
 * before use. Labels start as built-in defaults and are replaced from a resource bundle when the
 * class loads.
 */
package com.ralvavo.hardcore.classfile;

import com.ralvavo.util.NumericValue;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The dialog keeps a reference to the frame it drives and reads the frame's model back as X before
 * each operation, so typed changes are never missed.
 */
class KeyPadDialog 
    extends JDialog
{
    /**
     * Seeds the stack with the frame's current model as its only entry, so X starts as the
     * displayed value and no Y exists until enter is pressed. It then lays out five columns of
     * five buttons, shows the dialog and puts focus on the ENTER button.
     */
    public KeyPadDialog(final NumericRepresentationFrame repFrame)
    {
        super();
        this.frame=repFrame;
        // The memory register starts at zero, so RCL before any STO shows zero.
        memoryValue.setInt(0);
        currentValue=repFrame.getModel();
        // This first entry is stored as getModel returns it, while enter and store wrap values in
        // new NumericValue copies.
        valueStack.add(currentValue);
        
        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel(layout);
        GridBagConstraints constraints = new GridBagConstraints();
        // Two-pixel insets separate the buttons, and fill BOTH stretches each button to its whole
        // cell so a column lines up at its widest label.
        constraints.insets=new java.awt.Insets(2,2,2,2);
        constraints.fill=java.awt.GridBagConstraints.BOTH;

        // Column 0 holds the shift and rotate keys; gridx stays fixed while gridy steps from row 0
        // to row 4 for each button added.
        constraints.gridx=0;
        // Each action keeps the enclosing dialog in a field and forwards the click to one public
        // method; the action is created without a name, so the label comes from the setText call
        // after it.
        JButton button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.shiftRightSigned();
            }
        });
        button.setText(shiftRightSignedText);
        constraints.gridy=0;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.shiftRightUnsigned();
            }
        });
        button.setText(shiftRightUnsignedText);
        constraints.gridy=1;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.rotateRight();
            }
        });
        button.setText(rotateRightText);
        constraints.gridy=2;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.rotateLeft();
            }
        });
        button.setText(rotateLeftText);
        constraints.gridy=3;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.shiftLeft();
            }
        });
        button.setText(shiftLeftText);
        constraints.gridy=4;
        layout.setConstraints(button,constraints);
        panel.add(button);

        // Column 1 holds byte reversal and the bitwise keys.
        constraints.gridx=1;
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.reverseBytes();
            }
        });
        button.setText(reverseBytesText);
        constraints.gridy=0;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.xor();
            }
        });
        button.setText(exclusiveDisjunctionText);
        constraints.gridy=1;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.or();
            }
        });
        button.setText(disjunctionText);
        constraints.gridy=2;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.and();
            }
        });
        button.setText(conjunctionText);
        constraints.gridy=3;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.complement();
            }
        });
        button.setText(complementText);
        constraints.gridy=4;
        layout.setConstraints(button,constraints);
        panel.add(button);

        // Column 2 mixes remainder and clear with the in-place decrement, increment and sign keys.
        constraints.gridx=2;
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.modulo();
            }
        });
        button.setText(modularDivisionText);
        constraints.gridy=0;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.clear();
            }
        });
        button.setText(stackClearText);
        // CLR is drawn in red since it throws away every stack entry at once.
        button.setForeground(java.awt.Color.RED);
        constraints.gridy=1;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.decrement();
            }
        });
        button.setText(decrementText);
        constraints.gridy=2;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.increment();
            }
        });
        button.setText(incrementText);
        constraints.gridy=3;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.signChange();
            }
        });
        button.setText(signChangeText);
        constraints.gridy=4;
        layout.setConstraints(button,constraints);
        panel.add(button);

        // Column 3 holds the four arithmetic keys, with ENTER at the bottom.
        constraints.gridx=3;
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.divide();
            }
        });
        button.setText(KeyPadDialog.divisionText);
        constraints.gridy=0;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.multiply();
            }
        });
        button.setText(multiplicationText);
        constraints.gridy=1;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.subtract();
            }
        });
        button.setText(subtractionText);
        constraints.gridy=2;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.addValue();
            }
        });
        button.setText(KeyPadDialog.summationText);
        constraints.gridy=3;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.enter();
            }
        });
        button.setText(stackEnterText);
        constraints.gridy=4;
        layout.setConstraints(button,constraints);
        panel.add(button);
        // ENTER is remembered here so it can take focus once the dialog is shown.
        Component component=button;

        // Column 4 holds memory recall and store, the two roll keys and the X/Y swap.
        constraints.gridx=4;
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.recall();
            }
        });
        button.setText(memoryRecallText);
        constraints.gridy=0;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.store();
            }
        });
        button.setText(memoryStoreText);
        constraints.gridy=1;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.rollUp();
            }
        });
        button.setText(rollUpText);
        constraints.gridy=2;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.rollDown();
            }
        });
        button.setText(rollDownText);
        constraints.gridy=3;
        layout.setConstraints(button,constraints);
        panel.add(button);
        button = new JButton(new AbstractAction()
        {
            private KeyPadDialog dialog=KeyPadDialog.this;
            public void actionPerformed(ActionEvent evt)
            {
                dialog.swapXY();
            }
        });
        button.setText(swapXYText);
        constraints.gridy=4;
        layout.setConstraints(button,constraints);
        panel.add(button);
        
        // The grid sits in a scroll pane, so every key stays reachable if the dialog is made
        // smaller than its packed size.
        JScrollPane contentPane =new JScrollPane(panel);
        contentPane.setHorizontalScrollBarPolicy
            (ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentPane.setVerticalScrollBarPolicy
            (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        setContentPane(contentPane);
        setTitle(keyPadTitle);
        // pack sizes the dialog to the buttons' preferred sizes before it becomes visible.
        pack();

        setVisible(true);
        // Focus is requested only after setVisible, when the ENTER button is displayable and able
        // to receive it.
        component.requestFocus();
    }    

    /**
     * Returns the position of Y, the entry just after X, wrapping past the end to 0: with three
     * entries and stackIndex 2 it gives 0. With a single entry it returns stackIndex itself, which
     * is why pop and the binary keys first check that the size is above one.
     */
    private int nextIndex()
    {
        int index=stackIndex+1;
        if( index==valueStack.size() )
            index=0;
        return index;
    }

    /**
     * Resets to a fresh zero value as the only stack entry and clears the error flag. It skips
     * commitFocusedField, so half-typed input is discarded rather than parsed. The memory register
     * is left as it was.
     */
    public void clear()
    {
        currentValue=new NumericValue();
        currentValue.setInt(0);
        valueStack=new ArrayList();
        valueStack.add(0,currentValue);
        stackIndex=0;
        frame.setModel(currentValue);
        frame.setErrorFlag(false);
    }       // end clear

    /**
     * Duplicates X: the parsed display value is copied into the slot right after stackIndex, so it
     * becomes the new Y while stackIndex and the display stay put. With stack [5] and display 5,
     * enter gives [5, 5], and a following + uses Y = 5.
     */
    public void enter()
    {
        frame.commitFocusedField();
        // When the frame reports an error after the commit, this press only clears the error flag
        // and pushes nothing. The same rule holds in every key that checks hasError, so a second
        // press is needed once the input is corrected.
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            // A copy is pushed so that the unary keys, which change the model object in place,
            // can't alter the stacked entry.
            valueStack.add(stackIndex+1,new NumericValue(currentValue));
            frame.refreshFields();
        }
        else
            frame.setErrorFlag(false);
    }

    /**
     * Removes and returns Y, or returns null when X is the only entry. If Y wrapped to index 0,
     * removing it shifts every later entry down one place, X included, so stackIndex is lowered:
     * with four entries and stackIndex 3, Y is at 0, and after removal X sits at 2.
     */
    public NumericValue pop()
    {
        NumericValue value=null;
        if( valueStack.size()>1 )
        {
            int index=nextIndex();
            value=(NumericValue)valueStack.get(index);
            valueStack.remove(index);
            if( index==0 )
                --stackIndex;
        }
        return value;
    }       // end pop

    /**
     * Writes the parsed display value back into X's slot, moves stackIndex by how and shows the
     * entry found there. Negative positions wrap by adding the size, and positions past the end
     * wrap by modulo: with three entries, index 0 rolled by -1 becomes 2, and index 2 rolled by 1
     * becomes 0.
     */
    private void rollStack(int how)
    {
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            // Removing and re-adding at stackIndex replaces the stored X with the current model,
            // so edits made in the display are kept when X rolls away.
            if( valueStack.size()>0 )
                valueStack.remove(stackIndex);
            valueStack.add(stackIndex,frame.getModel());
            stackIndex+=how;
            if( stackIndex<0 )
                stackIndex=valueStack.size()+stackIndex;
            else if( stackIndex>=valueStack.size() )
                stackIndex%=valueStack.size();
            // The entry at the new position becomes X and is handed to the frame for display.
            currentValue=(NumericValue)valueStack.get(stackIndex);
            frame.setModel(currentValue);
        }
        else
            frame.setErrorFlag(false);
    }    // end rollStack
    
    /**
     * Moves X one slot back, making the entry before it the displayed value.
     */
    public void rollUp()
    {
        rollStack(-1);
    }       // end rollUp
    
    /**
     * Makes the current Y the new X, because a step of +1 with wrapping names the same slot as
     * nextIndex.
     */
    public void rollDown()
    {
        rollStack(1);
    }       // end rollDown
    
    /**
     * Exchanges X and Y: Y is popped and shown, and the parsed display value is inserted right
     * after stackIndex, where Y was. With X = 3 and Y = 7, the display shows 7 and Y becomes 3.
     */
    public void swapXY()
    {
        frame.commitFocusedField();
        // A one-entry stack has no Y to swap with, so the display is left as it is.
        if( !frame.hasError() && valueStack.size()>1 )
        {
            currentValue=pop();
            // pop has already lowered stackIndex when Y sat at index 0, so stackIndex+1 is still
            // the slot after X.
            valueStack.add(stackIndex+1,frame.getModel());
            frame.setModel(currentValue);
        }
        else
            frame.setErrorFlag(false);
    }       // end swapXY
    
    /**
     * Copies the committed display value into the memory register, so later in-place changes to
     * the model, such as increment, don't alter what RCL returns.
     */
    public void store()
    {
        frame.commitFocusedField();
        currentValue=frame.getModel();
        memoryValue=new NumericValue(currentValue);
    }       // end store
    
    /**
     * Shows a copy of memory, so changes to the recalled value leave the register intact. The
     * stack is not touched: the value becomes X only on screen until enter or an operation uses
     * it. The error flag is cleared because the recalled value replaces whatever was typed.
     */
    public void recall()
    {
        currentValue=new NumericValue(memoryValue);
        frame.setModel(currentValue);
        frame.setErrorFlag(false);
    }       // end recall
       
    /**
     * The unary keys change the frame's model in place and call refreshFields to redraw it. They
     * neither call setModel nor touch the stack.
     */
    public void signChange()
    {
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            currentValue.negate();
            frame.refreshFields();
        }
        else
            frame.setErrorFlag(false);
    }       // end signChange
    
    /**
     * Inverts every bit of X in place, with the same commit, error check and refresh steps as
     * signChange.
     */
    public void complement()
    {
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            currentValue.bitwiseNot();
            frame.refreshFields();
        }
        else
            frame.setErrorFlag(false);
    }       // end complement
     
    /**
     * Reverses the byte order of X in place.
     */
    public void reverseBytes()
    {
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            currentValue.swapEndianness();
            frame.refreshFields();
        }
        else
            frame.setErrorFlag(false);
    }       // end reverseBytes
    
    /**
     * Adds one to X in place, with no stack change.
     */
    public void increment()
    {
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            currentValue.increment();
            frame.refreshFields();
        }
        else
            frame.setErrorFlag(false);
    }       // end increment
    
    /**
     * Subtracts one from X in place, with no stack change.
     */
    public void decrement()
    {
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            currentValue.decrement();
            frame.refreshFields();
        }
        else
            frame.setErrorFlag(false);
    }       // end decrement
    
    /**
     * The binary keys share one pattern. With a Y on the stack, Y is popped and used as the
     * receiver with X as the argument, and the result is shown as the new X, so the stack shrinks
     * by one. With a lone entry, the keypad's previous value is used in Y's place and the stack
     * stays unchanged.
     */
    public void addValue()
    {
        // The copy is taken before the next steps reassign currentValue to the model; with one
        // entry, it becomes the left operand.
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().add(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.add(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        }
        else
            frame.setErrorFlag(false);
    }       // end addValue
    
    /**
     * Y is the receiver and X the argument, so operand order matters here, as it also does for
     * divide, modulo, the shifts and the rotations.
     */
    public void subtract()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().subtract(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.subtract(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        }
        else
            frame.setErrorFlag(false);
    }       // end subtract
    
    /**
     * Same steps as addValue, with multiply as the operation.
     */
    public void multiply()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().multiply(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.multiply(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        }
        else
            frame.setErrorFlag(false);
    }       // end multiply
    
    /**
     * Division can raise ArithmeticException, which is caught so the frame can show its error
     * state. In that case currentValue keeps the model assigned just before the try.
     */
    public void divide()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            try
            {
                if( valueStack.size()>1 )
                {
                    // Y is popped only after the division succeeds, so a division by zero leaves
                    // the stack as it was.
                    currentValue=((NumericValue)valueStack.get(nextIndex())).divide(currentValue);
                    pop();
                    frame.setModel(currentValue);
                    frame.refreshFields();
                }
                else if( value!=null )
                {
                    // With one entry, the previous value is divided by X; a failure here leaves
                    // the stack untouched because there is no Y to lose.
                    currentValue=value.divide(currentValue);
                    frame.setModel(currentValue);
                    frame.refreshFields();
                }
            }
            catch( ArithmeticException exc )
            {
                // The display keeps its value on failure; showError marks the error instead.
                frame.showError();
            }
        }
        else
            frame.setErrorFlag(false);
    }       // end divide
    
    /**
     * Same steps as divide, but computing the remainder.
     */
    public void modulo()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            try
            {
                if( valueStack.size()>1 )
                {
                    // As in divide, Y is read in place with get, and pop runs only after remainder
                    // returns, so a failure leaves Y on the stack.
                    currentValue=((NumericValue)valueStack.get(nextIndex())).remainder(currentValue);
                    pop();
                    frame.setModel(currentValue);
                    frame.refreshFields();
                }
                else if( value!=null )
                {
                    currentValue=value.remainder(currentValue);
                    frame.setModel(currentValue);
                    frame.refreshFields();
                }
            }
            catch( ArithmeticException exc )
            {
                // Unlike divide, the exception message is also printed to standard error.
                System.err.println(exc.getMessage());
                frame.showError();
            }
        }
        else
            frame.setErrorFlag(false);
    }       // end modulo
    
    /**
     * Bitwise AND of Y and X, following the pattern described at addValue.
     */
    public void and()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().and(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.and(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        }
        else
            frame.setErrorFlag(false);
    }       // end and
    
    /**
     * Bitwise OR of Y and X, following the same pattern.
     */
    public void or()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().or(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.or(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        }
        else
            frame.setErrorFlag(false);
    }       // end or
    
    /**
     * Bitwise exclusive OR of Y and X, following the same pattern.
     */
    public void xor()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().xor(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.xor(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        } 
        else
            frame.setErrorFlag(false);
    }       // end xor
    
    /**
     * The popped Y is the receiver of shiftLeftBy and X its argument.
     */
    public void shiftLeft()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().shiftLeftBy(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.shiftLeftBy(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        } 
        else
            frame.setErrorFlag(false);
    }       // end shiftLeft
    
    /**
     * Same pattern with unsignedShiftRightBy, again with Y as the receiver.
     */
    public void shiftRightUnsigned()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().unsignedShiftRightBy(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.unsignedShiftRightBy(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        } 
        else
            frame.setErrorFlag(false);
    }       // end shiftRightUnsigned
    
    /**
     * Same pattern with shiftRightBy, Y as the receiver and X as the argument.
     */
    public void shiftRightSigned()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().shiftRightBy(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.shiftRightBy(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        } 
        else
            frame.setErrorFlag(false);
    }       // end shiftRightSigned
    
    /**
     * Rotation uses the same pop-or-fallback steps, with Y as the receiver and X as the argument.
     */
    public void rotateLeft()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().rotateLeft(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.rotateLeft(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        } 
        else
            frame.setErrorFlag(false);
    }       // end rotateLeft
    
    /**
     * Mirror of rotateLeft, using rotateRight on the receiver.
     */
    public void rotateRight()
    {
        NumericValue value=new NumericValue(currentValue);
        frame.commitFocusedField();
        if( !frame.hasError() )
        {
            currentValue=frame.getModel();
            if( valueStack.size()>1 )
            {
                currentValue=pop().rotateRight(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
            else if( value!=null )
            {
                currentValue=value.rotateRight(currentValue);
                frame.setModel(currentValue);
                frame.refreshFields();
            }
        } 
        else
            frame.setErrorFlag(false);
    }       // end rotateRight

    /**
     * The frame whose model serves as X; the keys read it through commitFocusedField and getModel
     * and write results back with setModel or refreshFields.
     */
    private NumericRepresentationFrame frame;

    /**
     * The last value taken from or given to the frame; besides tracking X, it is the left operand
     * for binary keys when the stack has only one entry.
     */
    private NumericValue currentValue=null;
    /**
     * The STO/RCL register; each store replaces it with a new copy.
     */
    private NumericValue memoryValue=new NumericValue();
    /**
     * A circular stack of NumericValue entries, raw-typed so every read casts; X is at stackIndex
     * and Y at nextIndex(). The constructor and clear each leave exactly one entry.
     */
    private ArrayList valueStack=new ArrayList();
    /**
     * The position of X in valueStack; pop lowers it when Y wraps to index 0, and rollStack moves
     * it with wrapping.
     */
    private int stackIndex=0;
    /**
     * Defaults used when the resource bundle or one of its keys is missing; the static block
     * overwrites them in the order it reads them.
     */
    private static String keyPadTitle="Key Pad";
    private static String shiftLeftText="<<";
    private static String shiftRightSignedText=">>";
    private static String shiftRightUnsignedText=">>>";
    private static String rotateLeftText="ROTL";
    private static String rotateRightText="ROTR";
    private static String reverseBytesText="REVB";
    private static String conjunctionText="&";
    private static String disjunctionText="|";
    private static String exclusiveDisjunctionText="^";
    private static String complementText="~";
    private static String signChangeText="+/-";
    private static String incrementText="++";
    private static String decrementText="--";
    private static String summationText="+";
    private static String subtractionText="-";
    private static String multiplicationText="\u00D7";
    private static String divisionText="\u00F7";
    private static String modularDivisionText="%";
    private static String stackClearText="CLR";
    private static String stackEnterText="ENTER";
    private static String rollUpText="ROLLUP";
    private static String rollDownText="ROLLDN";
    private static String swapXYText="X\u2194Y";
    private static String memoryStoreText="STO";
    private static String memoryRecallText="RCL";
    private static String errorText="ERROR";
    /**
     * Set from the bundle, or to a fixed English text when loading fails.
     */
    private static Object unclearedErrorMessage;
    
    /**
     * getBundle throws MissingResourceException for an absent bundle, and getString does the same
     * for an absent key. Since one catch covers the whole block, labels assigned before the
     * failing lookup keep their bundle text, the rest keep their defaults, and the uncleared-error
     * message takes the fallback.
     */
    static
    {
        // The message goes through this local and is assigned to the field once, after the try, so
        // the field is set on both paths.
        Object message=null;
        try
        {
            ResourceBundle bundle=ResourceBundle.
                getBundle("numeric_representation");
            keyPadTitle=bundle.getString("keyPadTitle");
            shiftLeftText=bundle.getString("shiftLeftText");
            shiftRightUnsignedText=
                bundle.getString("shiftRightUnsignedText");
            shiftRightSignedText=bundle.getString("shiftRightSignedText");
            rotateLeftText=bundle.getString("rotationLeftText");
            rotateRightText=bundle.getString("rotationRightText");
            reverseBytesText=bundle.getString("reverseBytewiseText");
            conjunctionText=bundle.getString("conjunctionText");
            disjunctionText=bundle.getString("disjunctionText");
            exclusiveDisjunctionText=
                bundle.getString("exclusiveDisjunctionText");
            complementText=bundle.getString("complementationText");
            signChangeText=bundle.getString("signChangeText");
            incrementText=bundle.getString("incrementationText");
            decrementText=bundle.getString("decrementationText");
            summationText=bundle.getString("summationtext");
            subtractionText=bundle.getString("subtractionText");
            multiplicationText=bundle.getString("multiplicationText");
            divisionText=bundle.getString("divisionText");
            modularDivisionText=bundle.getString("modularDivisionText");
            stackClearText=bundle.getString("stackClearText");
            stackEnterText=bundle.getString("stackEntryText");
            rollUpText=bundle.getString("stackRollUpText");
            rollDownText=bundle.getString("stackRollDownText");
            memoryStoreText=bundle.getString("memoryStoreText");
            memoryRecallText=bundle.getString("memoryRecallText");
            message=bundle.getString("unclearedErrorMessage");
        }
        catch( MissingResourceException exc )
        {
            message="Uncleared error!";
        }
        unclearedErrorMessage=message;
    } 
    
}       // end class KeyPadDialog
