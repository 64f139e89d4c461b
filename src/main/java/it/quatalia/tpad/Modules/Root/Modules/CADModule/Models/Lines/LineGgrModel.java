package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;

public class LineGgrModel
		extends ALineModel<PointGgrModel> {

	public LineGgrModel() { super(PointGgrModel.class); }

	@Override
	public double getXLength() {
		return 0;
	} // TODO: provide implementations for all length types [GGR, GMT].

	@Override
	public double getYLength() {
		return 0;
	} // TODO: provide implementations for all length types [GGR, GMT].

}
