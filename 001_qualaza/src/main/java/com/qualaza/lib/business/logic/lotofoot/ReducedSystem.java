package com.qualaza.lib.business.logic.lotofoot;

import com.qualaza.lib.data.Archive;

import java.io.IOException;

/***
 * Classe d'un système réduit
 *
 */
public class ReducedSystem {
    private int mNbWrong;           // Nombre de résultat faux
    private int mNbDouble;          // Nombre de double
    private int mNbTreble;          // Nombre de triple
    private int mNbGrid;            // Nombre de grilles que le système génére

    /**
     * -1 means no offset has been set yet. Loading from an archive leaves it at -1.
     */
    private int mFileOffset = -1;   // Offset dans le fichier en questions
    private ReducedSystem mOriginalReducedSystem = null;


    public ReducedSystem() {
    }

    /**
     * Reads the four counts when the archive is loading. The original system stays null.
     */
    public ReducedSystem(Archive ar) throws IOException {
        Serialize(ar);
    }


    /**
     * Constructeur
     * @param nbWrong : nb de résultats faux
     * @param nbTreble : nb de triples
     * @param nbDouble : nb de doubles
     * @param nbGrid : nb de grilles
     * @param originalReducedSystem : Système réduit originel
     */
    public ReducedSystem(int nbWrong, int nbTreble, int nbDouble, int nbGrid, ReducedSystem originalReducedSystem) {
        // Parameters take treble before double, unlike the field declarations.
        mOriginalReducedSystem = originalReducedSystem;
        mNbWrong = nbWrong;
        mNbDouble = nbDouble;
        mNbTreble = nbTreble;
        mNbGrid = nbGrid;

    }

    public ReducedSystem GetOriginalReducedSystem() {
        return mOriginalReducedSystem;
    }

    public void SetFileOffset(int offset) {
        mFileOffset = offset;
    }


    public int GetFileOffset() {
        return mFileOffset;
    }

    /**
     * Values go on the archive in the order wrong, treble, double, grid. Reading and writing must
     * keep the same order. The file offset and original system are never stored.
     */
    public void Serialize(Archive ar) throws IOException {
        if (!ar.IsStoring()) {
            mNbWrong = ar.readInt();
            mNbTreble = ar.readInt();
            mNbDouble = ar.readInt();
            mNbGrid = ar.readInt();
        } else {
            ar.writeInt(mNbWrong);
            ar.writeInt(mNbTreble);
            ar.writeInt(mNbDouble);
            ar.writeInt(mNbGrid);
        }
    }

    public int GetNbWrong() {
        return mNbWrong;
    }

    public int GetNbDouble() {
        return mNbDouble;
    }

    public int GetNbTreble() {
        return mNbTreble;
    }

    public int GetNbGrid() {
        return mNbGrid;
    }
}
