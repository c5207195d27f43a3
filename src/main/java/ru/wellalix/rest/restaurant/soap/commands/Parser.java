package ru.wellalix.rest.restaurant.soap.commands;

import ru.wellalix.rest.restaurant.soap.Request;

/**
 * интерфейс для парсеров
 *
 */
public interface Parser<T> {
    
    /** Обработать результат
     * 
     * @param xmlData данные xml
     * @return удалось ли обработать данные
     */
    boolean parse(String xmlData) throws Request.RequestException;
    
    /**
     * Returns the outcome of the most recent parse call.
     */
    T getResult();
    
    /** Получить сообщение об ошибке
     * 
     * @return сообщение об ошибке
     */
    String getError();
}
