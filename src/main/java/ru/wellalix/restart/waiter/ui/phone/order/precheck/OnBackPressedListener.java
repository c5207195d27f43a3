package ru.wellalix.restart.waiter.ui.phone.order.precheck;

/**
 * Implemented by fragments that may consume the back action themselves.
 */
public interface OnBackPressedListener {
    /*
        Если у фрагмента есть дополнительный диалог, то возвращаем true
        чтобы взять на себя управление ActiobarBackButton
     */
    boolean doOnBack();
}
