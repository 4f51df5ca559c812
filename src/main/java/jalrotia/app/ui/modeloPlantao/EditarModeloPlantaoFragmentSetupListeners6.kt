package jalrotia.app.ui.modeloPlantao
