/*
 * Contract for parsing raw file bytes, where the tag-and-length list tells the parser how the data
 * is laid out.
 */
package ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.parser.apdu;

import java.util.List;

import ru.wellalix.restart.waiter.ui.phone.order.card.nfcReader.iso7816emv.TagAndLength;

/**
 * Implementations parse file data.
 */
public interface IFile {

    void parse(final byte[] data, final List<TagAndLength> tagAndLengthList);
}
