/*
 * Describes one command Item for a request: a Command plus ordered attribute name/value pairs,
 * which BaseRequest writes onto an Item element after its name attribute. Static factories build
 * the fixed shapes, putting the order id under param for order commands and under OrderID for
 * reservation commands. The Builder composes any other combination.
 */
package ru.wellalix.rest.restaurant.soap.commands;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.soap.Command;

public class CommandBundle {
    private Command command;
    private List<Pair<String, String>> args;

    /**
     * Private, so bundles come only from the factories or the Builder.
     */
    private CommandBundle() {
        args = new ArrayList<>();
    }

    /**
     * Delegates to the command, so a bundle built without setCommand cannot supply a name.
     */
    public String getName() {
        return command.getName();
    }

    public Command getCommand() {
        return command;
    }

    /**
     * Returns the live list, so adding to it changes what will be serialized.
     */
    public List<Pair<String, String>> getArgs() {
        return args;
    }

    public static CommandBundle lock(String orderId) {
        CommandBundle commandBundle = new CommandBundle();
        commandBundle.command = Command.LOCK_ORDER;
        commandBundle.args.add(Pair.create("param", orderId));
        return commandBundle;
    }

    public static CommandBundle unlock(String orderId) {
        CommandBundle commandBundle = new CommandBundle();
        commandBundle.command = Command.UNLOCK_ORDER;
        commandBundle.args.add(Pair.create("param", orderId));
        return commandBundle;
    }

    public static CommandBundle printPrecheck(String orderId) {
        // Uses -2 as the guest number, so both overloads emit GuestCase.
        return printPrecheck(orderId, -2);
    }

    public static CommandBundle printPrecheck(String orderId, int guestNum) {
        CommandBundle commandBundle = new CommandBundle();
        commandBundle.command = Command.PRINT_PRECHECK;
        commandBundle.args.add(Pair.create("param", orderId));
        commandBundle.args.add(Pair.create("GuestCase", String.valueOf(guestNum)));
        return commandBundle;
    }

    public static CommandBundle recalc(String orderId) {
        CommandBundle commandBundle = new CommandBundle();
        commandBundle.command = Command.RECALC;
        commandBundle.args.add(Pair.create("param", orderId));
        return commandBundle;
    }

    public static CommandBundle printOrder(String orderId) {
        CommandBundle commandBundle = new CommandBundle();
        commandBundle.command = Command.PRINT_ORDER;
        commandBundle.args.add(Pair.create("param", orderId));
        return commandBundle;
    }

    /**
     * Extends the plain printOrder bundle, so param comes before CourseNum; for example, (o1, 3)
     * gives param=o1 CourseNum=3.
     */
    public static CommandBundle printOrder(String orderId, int courseNum) {
        CommandBundle commandBundle = printOrder(orderId);
        commandBundle.args.add(Pair.create("CourseNum", String.valueOf(courseNum)));
        return commandBundle;
    }

    public static CommandBundle applyReserve(String orderId) {
        CommandBundle commandBundle = new CommandBundle();
        commandBundle.command = Command.APPLY_ORDER_RESERVED;
        commandBundle.args.add(Pair.create("OrderID", orderId));
        return commandBundle;
    }

    public static CommandBundle reserve(String orderId, String productId, double count) {
        CommandBundle commandBundle = new CommandBundle();
        commandBundle.command = Command.RESERVE_PROD_COUNT;
        commandBundle.args.add(Pair.create("OrderID", orderId));
        commandBundle.args.add(Pair.create("ProdID", productId));
        // String.valueOf(double) gives a dot-separated value, such as 1.5, and 2 becomes 2.0.
        commandBundle.args.add(Pair.create("Count", String.valueOf(count)));
        return commandBundle;
    }

    /**
     * The command and arguments can be set in any order; only create builds the bundle.
     */
    public static class Builder {
        Command command;
        List<Pair<String, String>> pairsList;

        public Builder() {
            pairsList = new ArrayList<>();
        }

        public Builder setCommand(Command command) {
            this.command = command;
            return Builder.this;
        }

        public Builder addArg(String argName, String argValue) {
            pairsList.add(Pair.create(argName, argValue));
            return Builder.this;
        }

        public CommandBundle create() {
            CommandBundle commandBundle = new CommandBundle();
            commandBundle.command = command;
            // Copies the pairs, so later addArg calls on this Builder do not alter bundles already
            // created.
            commandBundle.args = new ArrayList<>(pairsList);
            return commandBundle;
        }
    }
}
