package com.qualaza.pfep.ui.estimator;

import com.qualaza.lib.ui.table.CellData;
import com.qualaza.lib.ui.table.ValueProvider;

import javax.swing.JLabel;

/**
 * Cell renderer de la liste d'estimation
 */
public final class EstimateCellRenderer implements ValueProvider
{
	/**
	 * Fixed at construction; it decides which field of the entry this renderer shows.
	 */
	private EstimateColumn column;
	
	/**
	 * Construire avec le type de colonne
	 * @param list Liste d'estimation
	 * @param column Colonne
	 */
	public EstimateCellRenderer(EstimateList list, EstimateColumn column)
	{
		this.column = column;
	}
	
	/**
     * Obtenir la valeur à afficher dans la cellule.
     * 
     * @param value Valeur à afficher (peut être nulle)
     * @return Données de la cellule. Les chaînes de caractères peuvent être accompagnées d'icônes.
     */
	@Override
	public final CellData getCellData(Object value)
	{
		// A null value or a non-entry value gives an empty, left-aligned cell.
		String text = "";
		int alignment = JLabel.LEFT;
		
		if (value instanceof EstimateEntry)
		{
			EstimateEntry entry = (EstimateEntry)value;
			
			switch (column)
			{
				case RANK:
					text = entry.getLabel();
					break;
				case ESTIMATION:
					text = entry.getValue();
					// A null or empty value is shown as "-" so the cell is never blank.
					if (text == null || text.length() == 0)
					{
						text = "-";
					}
					// Trailing spaces keep the right-aligned text off the cell edge.
					text += "  ";
					alignment = JLabel.RIGHT;
					break;
			}
		}
		
		return new CellData(text, null, alignment);
	}
}
