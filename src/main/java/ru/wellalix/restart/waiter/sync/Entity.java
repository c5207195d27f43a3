package ru.wellalix.restart.waiter.sync;

/** Объект, который может сохраняться в БД с помощью синхронизации */
public interface Entity {

    /** Стандартна метка времени создания для загруженных данных */
	public static final String DEFAULT_STAMP = "";

    /** Стандартный идентификатор объектов для загруженных данных */
	public static final String DEFAULT_ID = "0";

    /** Уникальный идентификатор элемента */
	public abstract String getId();

    /** Метка времени создания элемента */
	public abstract String getStamp();
}
